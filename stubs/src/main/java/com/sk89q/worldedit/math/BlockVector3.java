// Stand-in for WorldEdit's block vector: three integer block coordinates.
package com.sk89q.worldedit.math;

/**
 * Holds only coordinates; WorldEdit's vector arithmetic, such as add, is absent.
 */
public final class BlockVector3 {

    private final int x;
    private final int y;
    private final int z;

    private BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockVector3 at(int x, int y, int z) {
        return new BlockVector3(x, y, z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
