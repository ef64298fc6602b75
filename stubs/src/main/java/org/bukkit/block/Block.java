// Stand-in for org.bukkit.block.Block: a block position.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
    private final Location location;

    public Block(Location location) { this.location = location.clone(); }

    public Location getLocation() { return location.clone(); }
}
