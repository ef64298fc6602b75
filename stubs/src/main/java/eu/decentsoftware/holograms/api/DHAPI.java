// Stand-in for DecentHolograms' static API: create, look up and edit holograms by name.
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.List;

import org.bukkit.Location;

/**
 * Edits lines in memory only; DecentHolograms also updates what players see.
 */
public final class DHAPI {

    private DHAPI() {
    }

    public static Hologram createHologram(String name, Location location, List<String> lines) {
        Hologram hologram = new Hologram(name, location.clone(), lines);
        hologram.register();
        return hologram;
    }

    public static void setHologramLines(Hologram hologram, List<String> lines) {
        hologram.getLines().clear();
        hologram.getLines().addAll(lines);
    }

    public static Hologram getHologram(String name) {
        return Hologram.getCachedHologram(name);
    }
}
