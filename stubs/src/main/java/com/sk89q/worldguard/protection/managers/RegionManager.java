// Stand-in for WorldGuard's per-world region manager: regions by id (any case).
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps regions in memory only, with no removal or saving, both of which WorldGuard's manager
 * offers.
 */
public class RegionManager {

    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(Locale.ROOT), region);
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase(Locale.ROOT));
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 point) {
        Set<ProtectedRegion> found = new HashSet<>();
        for (ProtectedRegion region : regions.values()) {
            if (region.contains(point)) found.add(region);
        }
        return new ApplicableRegionSet(found);
    }
}
