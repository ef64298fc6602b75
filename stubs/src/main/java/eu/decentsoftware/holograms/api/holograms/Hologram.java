// Stand-in for DecentHolograms' hologram: name, location and lines, held in a registry by name.
package eu.decentsoftware.holograms.api.holograms;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

/**
 * The registry is one static map by name, and delete only drops the entry, while DecentHolograms'
 * delete also hides the hologram and removes its file.
 */
public class Hologram {

    private static final Map<String, Hologram> CACHE = new ConcurrentHashMap<>();

    private final String name;
    private final Location location;
    private final List<String> lines;

    public Hologram(String name, Location location, List<String> lines) {
        this.name = name;
        this.location = location;
        this.lines = new CopyOnWriteArrayList<>(lines);
    }

    public static Hologram getCachedHologram(String name) {
        return CACHE.get(name);
    }

    public static List<Hologram> getCachedHolograms() {
        return List.copyOf(CACHE.values());
    }

    public void register() {
        if (CACHE.putIfAbsent(name, this) != null) {
            throw new IllegalArgumentException("Hologram with name '" + name + "' already exists");
        }
    }

    public void delete() {
        CACHE.remove(name, this);
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getLines() {
        return lines;
    }
}
