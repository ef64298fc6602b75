/*
 * A no-op hologram hook. HologramManager falls back to it when no supported hologram plugin is
 * installed, so callers never need to check which backend is active.
 */
package com.dradeza.hooks.hologram;

import org.bukkit.Location;

public class DefaultHologramHook implements HologramHook {

    @Override
    public void spawnHologram(String arenaName, Location center) {
        // Do nothing
    }

    @Override
    public void updateHologram(String arenaName, String capper, String time) {
        // Do nothing
    }

    @Override
    public void deleteHologram(String arenaName) {
        // Do nothing
    }

    @Override
    public void deleteAll() {
        // Do nothing
    }

}
