package com.dradeza.hooks;

import com.dradeza.Dradeza;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Location;

/**
 * Region tests through WorldGuard's API. Only created when WorldGuard is installed.
 */
public class WorldGuardHook {

    private final Dradeza plugin;

    public WorldGuardHook(Dradeza plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return plugin.getServer().getPluginManager().isPluginEnabled("WorldGuard");
    }

    /**
     * True when a region with this id (any case) applies at the location.
     */
    public boolean isInsideRegion(Location loc, String regionId) {
        ApplicableRegionSet set = WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
                .getApplicableRegions(BukkitAdapter.adapt(loc));
        for (ProtectedRegion region : set) {
            if (region.getId().equalsIgnoreCase(regionId)) return true;
        }
        return false;
    }
}
