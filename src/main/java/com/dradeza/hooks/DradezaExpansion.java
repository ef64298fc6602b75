/*
 * Answers PlaceholderAPI requests under the "dradeza" identifier. Requests are matched in a fixed
 * order: leaderboard leaders from the stats cache, then arena values keyed by a suffix, then
 * per-player stats. Any request that matches none of these returns an empty string.
 */
package com.dradeza.hooks;

import com.dradeza.Dradeza;
import com.dradeza.data.PlayerStats;
import com.dradeza.engine.KothEvent;

import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class DradezaExpansion extends PlaceholderExpansion {

    private final Dradeza plugin;

    public DradezaExpansion(Dradeza plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "dradeza";
    }

    @Override
    public String getAuthor() {
        return "Principal Architect";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        
        // Global Miscellaneous
        if (params.equalsIgnoreCase("top1_captures_name")) {
            // The leader is the first entry of the cached list. A null or empty list reports
            // "None".
            List<PlayerStats> top = plugin.getStatsCacheManager().getTopCaptures();
            if (top == null || top.isEmpty()) return "None";
            OfflinePlayer op = plugin.getServer().getOfflinePlayer(top.get(0).getUuid());
            // getName can be null for a player the server has never seen, so "Unknown" is shown
            // instead.
            return op.getName() != null ? op.getName() : "Unknown";
        }

        if (params.equalsIgnoreCase("top1_captures_score")) {
            List<PlayerStats> top = plugin.getStatsCacheManager().getTopCaptures();
            // With no leader, the score reads "0" rather than "None", so numeric displays stay
            // numeric.
            if (top == null || top.isEmpty()) return "0";
            return String.valueOf(top.get(0).getCaptures());
        }

        if (params.equalsIgnoreCase("top1_scores_name")) {
            List<PlayerStats> top = plugin.getStatsCacheManager().getTopScores();
            if (top == null || top.isEmpty()) return "None";
            OfflinePlayer op = plugin.getServer().getOfflinePlayer(top.get(0).getUuid());
            return op.getName() != null ? op.getName() : "Unknown";
        }

        if (params.equalsIgnoreCase("top1_scores_score")) {
            List<PlayerStats> top = plugin.getStatsCacheManager().getTopScores();
            if (top == null || top.isEmpty()) return "0";
            return String.valueOf(top.get(0).getTotalScore());
        }

        // Arena-Specific
        if (params.startsWith("active_time_")) {
            String arenaName = params.substring("active_time_".length());
            KothEvent event = plugin.getEventManager().getEvent(arenaName);
            // With no event running for that arena name, the result is the placeholder "--:--".
            return event != null ? event.getFormattedTimeRemaining() : "--:--";
        }

        if (params.startsWith("active_capper_")) {
            String arenaName = params.substring("active_capper_".length());
            KothEvent event = plugin.getEventManager().getEvent(arenaName);
            // Both a missing event and an event without a capper give "None".
            return (event != null && event.getCapper() != null) ? event.getCapper().getName() : "None";
        }

        // Player-Specific
        if (player != null) {
            if (params.equalsIgnoreCase("my_captures")) {
                PlayerStats stats = plugin.getStatsCacheManager().getCachedStats(player.getUniqueId());
                return String.valueOf(stats.getCaptures());
            }

            if (params.equalsIgnoreCase("my_total_score")) {
                PlayerStats stats = plugin.getStatsCacheManager().getCachedStats(player.getUniqueId());
                return String.valueOf(stats.getTotalScore());
            }
        }

        // Unknown or unmatched params end here.
        return "";
    }
}
