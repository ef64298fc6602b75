// Stand-in for WorldGuard's set of regions that apply at a point.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;
import java.util.Set;

/**
 * Only iterates a copied set; WorldGuard's flag queries, such as testState, are absent.
 */
public class ApplicableRegionSet implements Iterable<ProtectedRegion> {

    private final Set<ProtectedRegion> regions;

    public ApplicableRegionSet(Set<ProtectedRegion> regions) {
        this.regions = Set.copyOf(regions);
    }

    public Set<ProtectedRegion> getRegions() {
        return regions;
    }

    @Override
    public Iterator<ProtectedRegion> iterator() {
        return regions.iterator();
    }
}
