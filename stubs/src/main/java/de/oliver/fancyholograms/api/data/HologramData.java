// Stand-in for FancyHolograms' hologram data: a name and a location.
package de.oliver.fancyholograms.api.data;

import org.bukkit.Location;

public class HologramData {

    private final String name;
    private final Location location;

    public HologramData(String name, Location location) {
        this.name = name;
        this.location = location.clone();
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }
}
