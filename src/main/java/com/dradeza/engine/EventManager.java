/*
 * Tracks running KoTH events and drives their start, stop and finish. startEvent registers a
 * KothEvent, stamps and saves the arena, broadcasts, posts an optional webhook, spawns a hologram
 * and makes sure one shared timer runs CaptureTask. finishEvent picks a winner, announces it,
 * gives rewards on the next tick and records stats on an async task. activeEvents is the shared
 * state: name lookups ignore case, and checkStopTask cancels the timer once a stop or finish
 * leaves the list empty.
 */
package com.dradeza.engine;

import com.dradeza.Dradeza;
import com.dradeza.data.PlayerStats;
import com.dradeza.koth.KothArena;
import com.dradeza.libs.folialib.wrapper.task.WrappedTask;
import com.dradeza.utils.DiscordWebhookSender;
import com.dradeza.utils.FormatUtils;
import com.dradeza.utils.SoundUtils;
import com.dradeza.utils.VisualUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EventManager {
    private final Dradeza plugin;
    /**
     * The synchronized wrapper makes single add, remove and clear calls atomic; getActiveEvents
     * hands out this same list.
     */
    private final List<KothEvent> activeEvents = Collections.synchronizedList(new ArrayList<>());
    /**
     * One timer is shared by every active event; a null or cancelled task means none is running.
     */
    private WrappedTask captureTask;

    public EventManager(Dradeza plugin) {
        this.plugin = plugin;
    }

    public void startEvent(KothArena arena) {
        // Names compare case-insensitively, so starting "hill" while "Hill" runs does nothing.
        if (isEventActive(arena.getName())) return;

        KothEvent event = new KothEvent(arena);
        activeEvents.add(event);
        
        // The start moment is written into lastEndTime as epoch seconds (milliseconds divided by
        // 1000) and saved at once.
        arena.setLastEndTime((System.currentTimeMillis() / 1000));
        plugin.getKothManager().saveArena(arena);

        // Text comes from the messages config, or the inline default if the key is absent; %koth%
        // is replaced and the prefix prepended before formatting.
        String msg = plugin.getConfigManager().getMessages().getString("koth-started", "<!italic><green>The %koth% KoTH has started!</green>")
                .replace("%koth%", arena.getName());
        plugin.getServer().broadcast(FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + msg));

        // Discord Webhook
        String hookUrl = arena.getDiscordWebhookUrl() != null && !arena.getDiscordWebhookUrl().isEmpty() ? 
                         arena.getDiscordWebhookUrl() : plugin.getConfigManager().getConfig().getString("global-discord-webhook", "");
                         
        // A non-empty per-arena webhook URL wins over global-discord-webhook; if both are blank,
        // nothing is posted.
        if (hookUrl != null && !hookUrl.isEmpty()) {
            String title = plugin.getConfigManager().getMessages().getString("webhooks.start.title", "KoTH Started!");
            String desc = plugin.getConfigManager().getMessages().getString("webhooks.start.description", "The **%koth%** KoTH has started!")
                    .replace("%koth%", arena.getName())
                    .replace("%world%", arena.getWorld().getName());
            int color = plugin.getConfigManager().getMessages().getInt("webhooks.start.color", 0x00FF00);
            
            DiscordWebhookSender.sendEmbed(hookUrl, title, desc, color);
        }
        
        SoundUtils.playGlobalSound(plugin, "sounds.koth-start");

        // Hologram support
        if (arena.isEnableHologram()) {
            plugin.getHologramManager().spawnHologram(arena.getName(), arena.getCenter());
        }

        // Ensure global timer is running
        if (captureTask == null || captureTask.isCancelled()) {
            // The timer is created only when no live task exists, so several events share it; its
            // first run comes after 20 ticks and it repeats every 20 ticks.
            captureTask = plugin.getFoliaLib().getImpl().runTimer(new CaptureTask(plugin, this), 20L, 20L);
        }
    }

    public void stopEvent(String name) {
        KothEvent event = getEvent(name);
        if (event == null) return;

        // The event is removed before cleanup so that checkStopTask below sees the updated list.
        activeEvents.remove(event);

        String msg = plugin.getConfigManager().getMessages().getString("koth-stopped", "<!italic><red>The %koth% KoTH was stopped.</red>")
                .replace("%koth%", event.getArena().getName());
        plugin.getServer().broadcast(FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + msg));
        
        plugin.getHologramManager().deleteHologram(event.getArena().getName());
        cleanupCrate(event.getArena());
        
        checkStopTask();
    }

    public void finishEvent(KothEvent event) {
        // Membership is not checked; removing an absent event has no effect and the rest still
        // runs.
        activeEvents.remove(event);

        Player winner = null;
        if (event.getMode() == KothMode.SCORE) {
            // In score mode, the highest-scoring online player wins
            UUID winnerId = null;
            // Starting at -1 lets a player with 0 points win. Offline players are skipped, so {A:3
            // offline, B:2} gives B. Ties keep whichever entry the HashMap yields first.
            int max = -1;
            for (Map.Entry<UUID, Integer> entry : event.getScores().entrySet()) {
                Player p = Bukkit.getPlayer(entry.getKey());
                if (p != null && p.isOnline() && entry.getValue() > max) {
                    max = entry.getValue();
                    winnerId = entry.getKey();
                }
            }
            if (winnerId != null) winner = Bukkit.getPlayer(winnerId);
        } else {
            // getCapper resolves the stored UUID through Bukkit.getPlayer, so an offline capper
            // gives null here.
            winner = event.getCapper();
        }

        // With no winner the message says "Nobody", and the reward and stats steps below are
        // skipped.
        String capperName = (winner != null) ? winner.getName() : "Nobody";

        String msg = plugin.getConfigManager().getMessages().getString("koth-captured", "<!italic><green>The %koth% KoTH was captured by %player%!</green>")
                .replace("%koth%", event.getArena().getName())
                .replace("%player%", capperName);
        plugin.getServer().broadcast(FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + msg));

        // SFX and VFX
        SoundUtils.playGlobalSound(plugin, "sounds.koth-capture");
        if (event.getArena().isFireworks()) {
            VisualUtils.spawnFireworks(event.getArena().getCenter());
        }

        // Discord Webhook
        String hookUrl = event.getArena().getDiscordWebhookUrl() != null && !event.getArena().getDiscordWebhookUrl().isEmpty() ? 
                         event.getArena().getDiscordWebhookUrl() : plugin.getConfigManager().getConfig().getString("global-discord-webhook", "");
        if (hookUrl != null && !hookUrl.isEmpty()) {
            String title = plugin.getConfigManager().getMessages().getString("webhooks.capture.title", "KoTH Captured!");
            String desc = plugin.getConfigManager().getMessages().getString("webhooks.capture.description", "**%player%** has successfully captured **%koth%**!")
                    .replace("%koth%", event.getArena().getName())
                    .replace("%player%", capperName);
            int color = plugin.getConfigManager().getMessages().getInt("webhooks.capture.color", 0xFF0000);
            
            DiscordWebhookSender.sendEmbed(hookUrl, title, desc, color);
        }

        // Give rewards on the next tick
        if (winner != null) {
            // Both lambdas below need an effectively final reference.
            final Player finalCapper = winner;
            // Rewards are handed to the scheduler for the next tick instead of being given inline.
            plugin.getFoliaLib().getImpl().runNextTick(task -> plugin.getLootManager().processRewards(finalCapper, event.getArena()));
            
            // Update stats async
            plugin.getFoliaLib().getImpl().runAsync(task -> {
                // Stats are loaded, changed and saved on the async task, reading the event's
                // scores after it has left activeEvents.
                PlayerStats stats = plugin.getDatabaseManager().getStats(finalCapper.getUniqueId());
                if (event.getMode() == KothMode.SCORE) {
                    stats.addScore(event.getScores().getOrDefault(finalCapper.getUniqueId(), 0));
                    stats.incrementCaptures();
                } else {
                    stats.incrementCaptures();
                    // Capture mode adds the arena's capture time, the same count that
                    // timeRemaining starts from.
                    stats.addScore(event.getArena().getCaptureTime()); // Add capture time as score
                }
                plugin.getDatabaseManager().saveStats(stats);
                // The cache is refreshed only when a stats cache manager exists.
                if (plugin.getStatsCacheManager() != null) plugin.getStatsCacheManager().updateCache(stats);
            });
        }
        
        plugin.getHologramManager().deleteHologram(event.getArena().getName());
        cleanupCrate(event.getArena());
        
        // The end time is stamped in epoch seconds after cleanup and saved.
        event.getArena().setLastEndTime((System.currentTimeMillis() / 1000));
        plugin.getKothManager().saveArena(event.getArena());
        
        checkStopTask();
    }

    private void cleanupCrate(KothArena arena) {
    }

    private void checkStopTask() {
        // The field is nulled so the next startEvent creates a fresh timer.
        if (activeEvents.isEmpty() && captureTask != null) {
            captureTask.cancel();
            captureTask = null;
        }
    }

    public List<KothEvent> getActiveEvents() {
        // Returns the live list, not a copy, so caller changes affect the manager.
        return activeEvents;
    }

    public KothEvent getEvent(String name) {
        // A linear scan that returns the first case-insensitive name match, or null.
        for (KothEvent e : activeEvents) if (e.getArena().getName().equalsIgnoreCase(name)) return e;
        return null;
    }

    public boolean isEventActive(String name) {
        return getEvent(name) != null;
    }
    
    /**
     * Unlike stopEvent, this broadcasts nothing and saves no arena; per-arena holograms are
     * deleted first, then deleteAll removes any that remain.
     */
    public void stopAll() {
        for (KothEvent e : activeEvents) {
            plugin.getHologramManager().deleteHologram(e.getArena().getName());
            cleanupCrate(e.getArena());
        }
        activeEvents.clear();
        plugin.getHologramManager().deleteAll();
    }
}
