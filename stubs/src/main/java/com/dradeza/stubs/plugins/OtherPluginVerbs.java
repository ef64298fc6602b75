// Stand-in server's console verbs for the other plug-ins' stand-ins (papi, rg, holo), and their reset.
package com.dradeza.stubs.plugins;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import de.oliver.fancyholograms.api.FancyHologramsPlugin;
import de.oliver.fancyholograms.api.HologramManager;
import de.oliver.fancyholograms.api.data.TextHologramData;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public final class OtherPluginVerbs {

    private OtherPluginVerbs() {
    }

    public static boolean run(String verb, String[] args) {
        switch (verb) {
            case "papi" -> papi(args);
            case "rg" -> rg(args);
            case "holo" -> holo();
            default -> {
                return false;
            }
        }
        return true;
    }

    public static void reset() {
        PlaceholderAPI.unregisterAll();
        WorldGuard.getInstance().getPlatform().getRegionContainer().unload();
        HologramManager manager = FancyHologramsPlugin.get().getHologramManager();
        manager.getHolograms().forEach(manager::removeHologram);
        Hologram.getCachedHolograms().forEach(Hologram::delete);
    }

    private static void papi(String[] args) {
        if (args.length < 2) {
            System.out.println("Usage: papi NAME TEXT...");
            return;
        }
        String text = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        System.out.println(PlaceholderAPI.setPlaceholders(Bukkit.getPlayerExact(args[0]), text));
    }

    private static void rg(String[] args) {
        if (args.length != 8) {
            System.out.println("Usage: rg WORLD ID X1 Y1 Z1 X2 Y2 Z2");
            return;
        }
        World world = Bukkit.getWorld(args[0]);
        if (world == null) {
            System.out.println("Unknown world: " + args[0]);
            return;
        }
        int[] c = new int[6];
        try {
            for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(args[i + 2]);
        } catch (NumberFormatException e) {
            System.out.println("Usage: rg WORLD ID X1 Y1 Z1 X2 Y2 Z2");
            return;
        }
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world)).addRegion(
                new ProtectedCuboidRegion(args[1], BlockVector3.at(c[0], c[1], c[2]), BlockVector3.at(c[3], c[4], c[5])));
        System.out.println("Region " + args[1] + " defined in " + world.getName() + " from " + c[0] + " " + c[1] + " "
                + c[2] + " to " + c[3] + " " + c[4] + " " + c[5]);
    }

    private static void holo() {
        List<String> out = new ArrayList<>();
        for (de.oliver.fancyholograms.api.hologram.Hologram h : FancyHologramsPlugin.get().getHologramManager().getHolograms()
                .stream().sorted(Comparator.comparing(f -> f.getData().getName())).toList()) {
            List<String> lines = h.getData() instanceof TextHologramData text ? text.getText() : List.of();
            print(out, "FancyHolograms", h.getData().getName(), h.getData().getLocation(), lines);
        }
        for (Hologram h : Hologram.getCachedHolograms().stream().sorted(Comparator.comparing(Hologram::getName)).toList()) {
            print(out, "DecentHolograms", h.getName(), h.getLocation(), h.getLines());
        }
        System.out.println(out.isEmpty() ? "(no holograms)" : String.join(System.lineSeparator(), out));
    }

    private static void print(List<String> out, String kind, String name, Location loc, List<String> lines) {
        out.add(String.format(Locale.ROOT, "[%s] %s @ %s %.2f %.2f %.2f", kind, name,
                loc.getWorld() == null ? "?" : loc.getWorld().getName(), loc.getX(), loc.getY(), loc.getZ()));
        for (String line : lines) out.add("  " + line);
    }
}
