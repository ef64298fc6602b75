/*
 * Contract for deciding whether two players are enemies and what a player's team is called.
 */
package com.dradeza.hooks.team;

import org.bukkit.entity.Player;

public interface TeamHook {
    boolean areEnemies(Player p1, Player p2);
    String getTeamName(Player p);
}
