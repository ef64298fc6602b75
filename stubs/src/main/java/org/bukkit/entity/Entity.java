// Stand-in for org.bukkit.entity.Entity: something with a position.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    default World getWorld() { return getLocation().getWorld(); }
}
