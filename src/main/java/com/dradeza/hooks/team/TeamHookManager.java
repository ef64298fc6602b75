/*
 * Forwards enemy checks and team-name lookups to a single active TeamHook. It starts with the
 * one-player-per-team default and registerHook swaps in a replacement.
 */
package com.dradeza.hooks.team;

import com.dradeza.Dradeza;

import org.bukkit.entity.Player;

public class TeamHookManager {
    private final Dradeza plugin;
    private TeamHook activeHook;

    public TeamHookManager(Dradeza plugin) {
        this.plugin = plugin;
        this.activeHook = new DefaultTeamHook();
    }

    public boolean areEnemies(Player p1, Player p2) {
        return activeHook.areEnemies(p1, p2);
    }

    public String getTeamName(Player p) {
        return activeHook.getTeamName(p);
    }

    /**
     * The last registered hook wins; the earlier one is dropped, not chained behind it.
     */
    public void registerHook(TeamHook hook) {
        this.activeHook = hook;
    }
}
