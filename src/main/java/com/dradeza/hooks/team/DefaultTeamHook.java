/*
 * Treats each player as a team of one: players with different UUIDs are enemies, and the team name
 * is the player's own name.
 */
package com.dradeza.hooks.team;

import org.bukkit.entity.Player;

public class DefaultTeamHook implements TeamHook {

    @Override
    public boolean areEnemies(Player p1, Player p2) {
        return !p1.getUniqueId().equals(p2.getUniqueId());
    }

    @Override
    public String getTeamName(Player p) {
        return p.getName();
    }
}
