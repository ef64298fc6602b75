/*
 * Implements the hologram hook on FancyHolograms. Spawning builds text data named
 * "dradeza_active_" plus the lower-cased arena name, positioned above the location. It fills the
 * configured or built-in lines with a "no capper" state and "--:--" time, creates the hologram and
 * registers it with the FancyHolograms manager. Updates rewrite the text in place and ask the
 * hologram to refresh, and deletion removes both the tracked hologram and any hologram registered
 * under the same name.
 */
package com.dradeza.hooks.hologram;

import com.dradeza.Dradeza;

import de.oliver.fancyholograms.api.FancyHologramsPlugin;
import de.oliver.fancyholograms.api.data.TextHologramData;
import de.oliver.fancyholograms.api.hologram.Hologram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;

public class FancyHologramsHook implements HologramHook {

    /**
     * Keyed by lower-cased arena name, so lookups ignore the case of the name passed in.
     */
    private final Map<String, Hologram> holograms = new ConcurrentHashMap<>();

    @Override
    public void spawnHologram(String arenaName, Location loc) {
        // Removing first lets a repeated spawn replace the existing hologram instead of clashing
        // with its name.
        deleteHologram(arenaName);

        double yOffset = Dradeza.getInstance().getConfigManager().getConfig().getDouble("hologram-y-offset", 3.0);
        String name = "dradeza_active_" + arenaName.toLowerCase();

        // The location is cloned before adding the offset, so the caller's location is not moved.
        // For example, y 64 with the default 3.0 gives y 67.
        TextHologramData data = new TextHologramData(name, loc.clone().add(0, yOffset, 0));
        
        List<String> rawLines = Dradeza.getInstance().getConfigManager().getMessages().getStringList("hologram-lines");
        if (rawLines == null || rawLines.isEmpty()) {
            rawLines = Arrays.asList(
                "<!italic><aqua><b>%koth%</b></aqua>",
                "<!italic><white>Capper: %capper%</white>",
                "<!italic><white>Time: <yellow>%time%</yellow></white>"
            );
        }
        
        String noneFormat = Dradeza.getInstance().getConfigManager().getMessages().getString("hologram-none-format", "<red>None</red>");

        List<String> parsedLines = new ArrayList<>();
        for (String line : rawLines) {
            // At spawn time there is no capper or time yet, so the none format and "--:--" are
            // used.
            parsedLines.add(line
                .replace("%koth%", arenaName)
                .replace("%capper%", noneFormat)
                .replace("%time%", "--:--")
            );
        }

        data.setText(parsedLines);

        de.oliver.fancyholograms.api.HologramManager manager = FancyHologramsPlugin.get().getHologramManager();
        Hologram hologram = manager.create(data);
        // create only builds the hologram object, and addHologram registers it with the manager so
        // it can later be found and removed by name.
        manager.addHologram(hologram);
        holograms.put(arenaName.toLowerCase(), hologram);
    }

    @Override
    public void updateHologram(String arenaName, String capper, String time) {
        Hologram hologram = holograms.get(arenaName.toLowerCase());
        // Updates for an arena that has no tracked hologram are ignored.
        if (hologram == null) return;

        String capFormat = Dradeza.getInstance().getConfigManager().getMessages().getString("hologram-capper-format", "<aqua>%player%</aqua>");
        String noneFormat = Dradeza.getInstance().getConfigManager().getMessages().getString("hologram-none-format", "<red>None</red>");
        String contestedFormat = Dradeza.getInstance().getConfigManager().getMessages().getString("hologram-contested-format", "<red>Contested!</red>");

        String capperDisplay;
        // Values "Contested!" and "None" are matched ignoring case. Anything else is a player name
        // placed into the capper format, so "Steve" becomes "<aqua>Steve</aqua>" by default.
        if (capper.equalsIgnoreCase("Contested!")) {
            capperDisplay = contestedFormat;
        } else if (capper.equalsIgnoreCase("None")) {
            capperDisplay = noneFormat;
        } else {
            capperDisplay = capFormat.replace("%player%", capper);
        }

        List<String> rawLines = Dradeza.getInstance().getConfigManager().getMessages().getStringList("hologram-lines");
        if (rawLines == null || rawLines.isEmpty()) {
            rawLines = Arrays.asList(
                "<!italic><aqua><b>%koth%</b></aqua>",
                "<!italic><white>Capper: %capper%</white>",
                "<!italic><white>Time: <yellow>%time%</yellow></white>"
            );
        }
        
        List<String> parsedLines = new ArrayList<>();
        for (String line : rawLines) {
            parsedLines.add(line
                .replace("%koth%", arenaName)
                .replace("%capper%", capperDisplay)
                .replace("%time%", time)
            );
        }

        // The cast holds for holograms made by spawnHologram, which always builds them from
        // TextHologramData.
        TextHologramData data = (TextHologramData) hologram.getData();
        data.setText(parsedLines);
        
        // The text is changed on the data object in place, and these calls have the hologram
        // refresh from it.
        hologram.forceUpdate();
        hologram.queueUpdate();
    }

    @Override
    public void deleteHologram(String arenaName) {
        de.oliver.fancyholograms.api.HologramManager manager = FancyHologramsPlugin.get().getHologramManager();
        
        Hologram hologram = holograms.remove(arenaName.toLowerCase());
        if (hologram != null) {
            manager.removeHologram(hologram);
        }

        String name = "dradeza_active_" + arenaName.toLowerCase();
        // Catches a hologram with this name that the manager holds but the map does not.
        manager.getHologram(name).ifPresent(manager::removeHologram);
    }

    @Override
    public void deleteAll() {
        de.oliver.fancyholograms.api.HologramManager manager = FancyHologramsPlugin.get().getHologramManager();
        // Only tracked holograms are removed, and the map is emptied afterwards so later updates
        // find nothing.
        for (Hologram hologram : holograms.values()) {
            manager.removeHologram(hologram);
        }
        holograms.clear();
    }
}
