/*
 * Plays a sound whose name is read from a config path, either to every online player, to one
 * player, or at a world location. Each method uppercases the name, treats a missing value, empty
 * text or "none" in any case as no sound, and logs a warning instead of failing when the name
 * matches no Sound constant.
 */
package com.dradeza.utils;

import com.dradeza.Dradeza;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundUtils {

    public static void playGlobalSound(Dradeza plugin, String path) {
        String soundName = plugin.getConfigManager().getConfig().getString(path, "NONE").toUpperCase();
        if (soundName.equals("NONE") || soundName.isEmpty()) return;
        
        try {
            Sound sound = Sound.valueOf(soundName);
            // Each player hears it at their own position at full volume, so how far apart players
            // are does not matter.
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.playSound(p.getLocation(), sound, 1.0f, 1.0f);
            }
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config for " + path + ": " + soundName);
        }
    }

    public static void playSound(Dradeza plugin, Player player, String path) {
        String soundName = plugin.getConfigManager().getConfig().getString(path, "NONE").toUpperCase();
        if (soundName.equals("NONE") || soundName.isEmpty()) return;
        
        try {
            Sound sound = Sound.valueOf(soundName);
            player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config for " + path + ": " + soundName);
        }
    }

    /**
     * Unlike the other two methods, the caller picks the pitch, and the location's world must be
     * set because the sound plays through it.
     */
    public static void playLocationSound(Dradeza plugin, Location loc, String path, float pitch) {
        String soundName = plugin.getConfigManager().getConfig().getString(path, "NONE").toUpperCase();
        if (soundName.equals("NONE") || soundName.isEmpty()) return;
        
        try {
            Sound sound = Sound.valueOf(soundName);
            loc.getWorld().playSound(loc, sound, 1.0f, pitch);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config for " + path + ": " + soundName);
        }
    }
}
