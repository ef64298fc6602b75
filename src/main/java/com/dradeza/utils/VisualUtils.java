package com.dradeza.utils;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class VisualUtils {

    /**
     * Launches one firework rocket at the given location.
     */
    public static void spawnFireworks(Location loc) {
        loc.getWorld().spawnEntity(loc, EntityType.FIREWORK_ROCKET);
    }
}
