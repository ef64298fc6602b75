/*
 * Keeps per-player stats and the leaderboards in memory so readers need not query the database. An
 * async timer, started by the constructor, replaces both top lists and reloads stats for every
 * online player, while updateCache lets other code store a record directly. The top-list getters
 * return null until the timer has run once.
 */
package com.dradeza.data;

import com.dradeza.Dradeza;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StatsCacheManager {

    private final Dradeza plugin;
    private final Map<UUID, PlayerStats> playerCache = new ConcurrentHashMap<>();
    // Volatile, since the async timer replaces both lists while other threads read them.
    private volatile List<PlayerStats> topCaptures = null;
    private volatile List<PlayerStats> topScores = null;

    public StatsCacheManager(Dradeza plugin) {
        this.plugin = plugin;
        startCacheTask();
    }

    public PlayerStats getCachedStats(UUID uuid) {
        // An unknown player gets a new zeroed record that is not stored, so edits to it are lost
        // unless passed to updateCache.
        return playerCache.getOrDefault(uuid, new PlayerStats(uuid, 0, 0));
    }

    public void updateCache(PlayerStats stats) {
        playerCache.put(stats.getUuid(), stats);
    }

    public List<PlayerStats> getTopCaptures() {
        return topCaptures;
    }

    public List<PlayerStats> getTopScores() {
        return topScores;
    }

    private void startCacheTask() {
        plugin.getFoliaLib().getImpl().runTimerAsync(new Runnable() {
            @Override
            public void run() {
                topCaptures = plugin.getDatabaseManager().getTopCaptures(1);
                topScores = plugin.getDatabaseManager().getTopScores(1);

                for (Player p : Bukkit.getOnlinePlayers()) {
                    playerCache.put(p.getUniqueId(), plugin.getDatabaseManager().getStats(p.getUniqueId()));
                }
            }
        }, 1L, 600L);
    }
}
