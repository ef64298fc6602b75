/*
 * Four operations every hologram backend provides, each keyed by arena name.
 */
package com.dradeza.hooks.hologram;

import org.bukkit.Location;

public interface HologramHook {
    void spawnHologram(String arenaName, Location center);
    void updateHologram(String arenaName, String capper, String time);
    void deleteHologram(String arenaName);
    void deleteAll();
}
