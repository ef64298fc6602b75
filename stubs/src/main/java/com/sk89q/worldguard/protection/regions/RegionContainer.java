// Stand-in for WorldGuard's region container: one region manager per world, and queries over them.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionContainer {

    private final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

    public RegionManager get(World world) {
        return world == null ? null : managers.computeIfAbsent(world.getName(), n -> new RegionManager());
    }

    public RegionQuery createQuery() {
        return new RegionQuery(this);
    }

    public void unload() {
        managers.clear();
    }
}
