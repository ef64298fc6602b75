/*
 * Chooses one hologram backend when constructed, by checking which plugins are installed, and
 * forwards every call to it. FancyHolograms is preferred, then DecentHolograms, and otherwise the
 * no-op hook is used.
 */
package com.dradeza.hooks.hologram;

import com.dradeza.Dradeza;

import org.bukkit.Location;

public class HologramManager {

    private final Dradeza plugin;
    private HologramHook activeHook;

    public HologramManager(Dradeza plugin) {
        this.plugin = plugin;
        
        // If both plugins are installed, FancyHolograms wins because it is checked first.
        if (plugin.getServer().getPluginManager().getPlugin("FancyHolograms") != null) {
            this.activeHook = new FancyHologramsHook();
            plugin.getLogger().info("FancyHolograms detected! Hologram support enabled.");
        } else if (plugin.getServer().getPluginManager().getPlugin("DecentHolograms") != null) {
            this.activeHook = new DecentHologramsHook();
            plugin.getLogger().info("DecentHolograms detected! Hologram support enabled.");
        } else {
            // No log line is written when neither plugin is found. Hologram calls then silently do
            // nothing.
            this.activeHook = new DefaultHologramHook();
        }
    }

    public void spawnHologram(String arenaName, Location center) {
        activeHook.spawnHologram(arenaName, center);
    }

    public void updateHologram(String arenaName, String capper, String time) {
        activeHook.updateHologram(arenaName, capper, time);
    }

    public void deleteHologram(String arenaName) {
        activeHook.deleteHologram(arenaName);
    }

    public void deleteAll() {
        activeHook.deleteAll();
    }

    /**
     * Replaces the active backend. Holograms created by the previous hook stay in that hook's map,
     * so later calls here no longer reach them.
     */
    public void registerHook(HologramHook hook) {
        this.activeHook = hook;
    }
}
