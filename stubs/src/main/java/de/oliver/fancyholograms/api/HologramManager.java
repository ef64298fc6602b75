// Stand-in for FancyHolograms' hologram manager: holograms registered by name.
package de.oliver.fancyholograms.api;

import de.oliver.fancyholograms.api.data.HologramData;
import de.oliver.fancyholograms.api.hologram.Hologram;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only maps holograms by exact name; nothing is spawned or despawned for players, as
 * FancyHolograms does.
 */
public class HologramManager {

    private final Map<String, Hologram> holograms = new ConcurrentHashMap<>();

    public Hologram create(HologramData data) {
        return new Hologram(data);
    }

    public void addHologram(Hologram hologram) {
        holograms.put(hologram.getData().getName(), hologram);
    }

    public void removeHologram(Hologram hologram) {
        holograms.remove(hologram.getData().getName(), hologram);
    }

    public Optional<Hologram> getHologram(String name) {
        return Optional.ofNullable(holograms.get(name));
    }

    public List<Hologram> getHolograms() {
        return List.copyOf(holograms.values());
    }
}
