// Stand-in for FancyHolograms' text hologram data: hologram data with lines of text.
package de.oliver.fancyholograms.api.data;

import java.util.List;

import org.bukkit.Location;

public class TextHologramData extends HologramData {

    private volatile List<String> text = List.of();

    public TextHologramData(String name, Location location) {
        super(name, location);
    }

    public void setText(List<String> text) {
        this.text = List.copyOf(text);
    }

    public List<String> getText() {
        return text;
    }
}
