// Stand-in for WorldGuard's region query: the regions that contain a location.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.Set;

/**
 * Has no caching and none of WorldGuard's flag tests, such as testState.
 */
public class RegionQuery {

    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        RegionManager manager = container.get(location.getExtent());
        if (manager == null) return new ApplicableRegionSet(Set.of());
        return manager.getApplicableRegions(BlockVector3.at(
                (int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ())));
    }
}
