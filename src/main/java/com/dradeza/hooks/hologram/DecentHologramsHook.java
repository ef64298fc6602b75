/*
 * Implements the hologram hook on DecentHolograms. Spawning reads the "hologram-lines" message
 * list, or three built-in lines if it is empty. It fills the placeholders with a "no capper" state
 * and a "--:--" time, and creates the hologram above the given location. Updates rebuild every
 * line with the current capper display and time. Deletion removes both the tracked hologram and
 * any hologram DecentHolograms holds under the same ID.
 */
package com.dradeza.hooks.hologram;

import com.dradeza.Dradeza;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;

/**
 * Tracks one DecentHolograms hologram per arena, keyed by the lower-cased arena name, with the ID
 * "dradeza_active_" plus that name.
 */
public class DecentHologramsHook implements HologramHook {

    /**
     * A concurrent map allows lookups and removals from different threads without extra locking.
     */
    private final Map<String, Hologram> holograms = new ConcurrentHashMap<>();

    @Override
    public void spawnHologram(String arenaName, Location loc) {
        // Clearing first means a repeated spawn for the same arena replaces the old hologram
        // rather than adding a second one.
        deleteHologram(arenaName);

        // The hologram is raised by this offset on a clone, leaving the caller's location
        // unchanged. For example, y 64 with the default 3.0 places it at y 67.
        double yOffset = Dradeza.getInstance().getConfigManager().getConfig().getDouble("hologram-y-offset", 3.0);
        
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
            // A fresh hologram has no capper or time yet. %koth% keeps the arena name's original
            // case, while the ID and map key use lower case.
            parsedLines.add(line
                .replace("%koth%", arenaName)
                .replace("%capper%", noneFormat)
                .replace("%time%", "--:--")
            );
        }

        Hologram hologram = DHAPI.createHologram("dradeza_active_" + arenaName.toLowerCase(), loc.clone().add(0, yOffset, 0), parsedLines);
        holograms.put(arenaName.toLowerCase(), hologram);
    }

    @Override
    public void updateHologram(String arenaName, String capper, String time) {
        Hologram hologram = holograms.get(arenaName.toLowerCase());
        // Updating an arena that was never spawned, or was already deleted, does nothing.
        if (hologram == null) return;

        List<String> rawLines = Dradeza.getInstance().getConfigManager().getMessages().getStringList("hologram-lines");
        if (rawLines == null || rawLines.isEmpty()) {
            rawLines = Arrays.asList(
                "<!italic><aqua><b>%koth%</b></aqua>",
                "<!italic><white>Capper: %capper%</white>",
                "<!italic><white>Time: <yellow>%time%</yellow></white>"
            );
        }

        String capFormat = Dradeza.getInstance().getConfigManager().getMessages().getString("hologram-capper-format", "<aqua>%player%</aqua>");
        String noneFormat = Dradeza.getInstance().getConfigManager().getMessages().getString("hologram-none-format", "<red>None</red>");
        String contestedFormat = Dradeza.getInstance().getConfigManager().getMessages().getString("hologram-contested-format", "<red>Contested!</red>");

        String capperDisplay;
        // "Contested!" and "None" are matched ignoring case and map to their configured formats.
        // Any other value is treated as a player name, so "Steve" becomes "<aqua>Steve</aqua>"
        // with the default format.
        if (capper.equalsIgnoreCase("Contested!")) {
            capperDisplay = contestedFormat;
        } else if (capper.equalsIgnoreCase("None")) {
            capperDisplay = noneFormat;
        } else {
            capperDisplay = capFormat.replace("%player%", capper);
        }

        // The whole line list is replaced, so a change in the configured line count takes effect.
        List<String> parsedLines = new ArrayList<>();
        for (int i = 0; i < rawLines.size(); i++) {
            String line = rawLines.get(i)
                .replace("%koth%", arenaName)
                .replace("%capper%", capperDisplay)
                .replace("%time%", time);
            parsedLines.add(line);
        }
        DHAPI.setHologramLines(hologram, parsedLines);
    }

    @Override
    public void deleteHologram(String arenaName) {
        Hologram hologram = holograms.remove(arenaName.toLowerCase());
        if (hologram != null) {
            hologram.delete();
        }

        // Also looks the ID up in DecentHolograms itself, so a hologram with that ID that is
        // missing from the map is still removed.
        Hologram h = DHAPI.getHologram("dradeza_active_" + arenaName.toLowerCase());
        if (h != null) {
            h.delete();
        }
    }

    @Override
    public void deleteAll() {
        // Only holograms tracked in the map are removed here. The by-ID lookup done in
        // deleteHologram is not repeated.
        for (Hologram hologram : holograms.values()) {
            hologram.delete();
        }
        holograms.clear();
    }
}
