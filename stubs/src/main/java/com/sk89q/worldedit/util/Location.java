// Stand-in for WorldEdit's location: a world (extent) and x, y, z.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.world.World;

/**
 * Holds no yaw or pitch, which WorldEdit's Location also carries.
 */
public class Location {

    private final World extent;
    private final double x;
    private final double y;
    private final double z;

    public Location(World extent, double x, double y, double z) {
        this.extent = extent;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getExtent() {
        return extent;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
