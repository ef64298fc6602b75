// Stand-in for FancyHolograms' hologram: holds its data; there is nothing to render here.
package de.oliver.fancyholograms.api.hologram;

import de.oliver.fancyholograms.api.data.HologramData;

public class Hologram {

    private final HologramData data;

    public Hologram(HologramData data) {
        this.data = data;
    }

    public HologramData getData() {
        return data;
    }

    public void forceUpdate() {
        // No viewers to send to: the console's `holo` reads the data directly.
    }

    public void queueUpdate() {
        // As forceUpdate.
    }
}
