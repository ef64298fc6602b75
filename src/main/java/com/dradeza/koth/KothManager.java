/*
 * Keeps an in-memory registry of arenas keyed by lowercased name and mirrors each arena to a YAML
 * file in the config manager's arenas folder. loadArenas rebuilds the whole map from the .yml
 * files there. It skips a file that lacks a name, a loaded world or either corner. saveArena
 * writes one file and then registers the arena, and deleteArena removes the arena from the map
 * before deleting its file. Lookups ignore case because storing and getArena both lowercase the
 * name.
 */
package com.dradeza.koth;

import com.dradeza.Dradeza;
import com.dradeza.engine.KothMode;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

public class KothManager {

    private final Dradeza plugin;

    /** name (lowercase) → KothArena */
    private final Map<String, KothArena> arenas = new ConcurrentHashMap<>();

    public KothManager(Dradeza plugin) { this.plugin = plugin; }

    // ── Load ──────────────────────────────────────────────────────────────────

    public void loadArenas() {
        // Clearing first means an arena whose file was removed or became invalid disappears on
        // reload.
        arenas.clear();
        File folder = plugin.getConfigManager().getKothsFolder();
        // Only names ending in lowercase .yml are read. listFiles returns null when the folder is
        // missing or unreadable, which leaves the map empty and skips the log line.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null) return;

        for (File f : files) {
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(f);
            String          name        = cfg.getString("name");
            // A missing world key falls back to a world named world; a world that isn't loaded
            // gives null here, and the file is then skipped.
            World           world       = Bukkit.getWorld(cfg.getString("world", "world"));
            Location        pos1        = cfg.getLocation("pos1");
            Location        pos2        = cfg.getLocation("pos2");
            int             captureTime = cfg.getInt("capture-time", 300);

            // A file skipped for missing data is dropped without any log message.
            if (name == null || world == null || pos1 == null || pos2 == null) continue;

            KothArena arena = new KothArena(name, world, pos1, pos2, captureTime);
            // discord-webhook is read first, and discord-webhook-url, when present, later
            // overrides it.
            arena.setDiscordWebhookUrl(cfg.getString("discord-webhook", ""));

            String matStr = cfg.getString("crate-material", "CHEST");
            try { arena.setCrateMaterial(Material.valueOf(matStr.toUpperCase())); }
            catch (IllegalArgumentException ignored) { arena.setCrateMaterial(Material.CHEST); }
            // The value is uppercased before valueOf, so capture reads as CAPTURE; an unknown name
            // falls back to CAPTURE.
            String modeStr = cfg.getString("mode", "CAPTURE").toUpperCase();
            try { arena.setMode(KothMode.valueOf(modeStr)); }
            catch (IllegalArgumentException ignored) { arena.setMode(KothMode.CAPTURE); }

            // A missing region key yields null, which isInside treats as having no region.
            arena.setWorldGuardRegion(cfg.getString("worldguard-region", null));
            arena.setCooldownSeconds(cfg.getLong("cooldown-seconds", 0));
            
            arena.setAntiKnockback(cfg.getBoolean("anti-knockback", false));
            arena.setShowParticles(cfg.getBoolean("show-particles", true));

            if (cfg.contains("discord-webhook")) arena.setDiscordWebhookUrl(cfg.getString("discord-webhook"));
            if (cfg.contains("show-particles")) arena.setShowParticles(cfg.getBoolean("show-particles"));
            if (cfg.contains("fireworks")) arena.setFireworks(cfg.getBoolean("fireworks"));
            if (cfg.contains("bossbar")) arena.setShowBossBar(cfg.getBoolean("bossbar"));
            if (cfg.contains("hologram")) arena.setEnableHologram(cfg.getBoolean("hologram"));
            if (cfg.contains("disable-flight")) arena.setDisableFlight(cfg.getBoolean("disable-flight"));
            // This key is read after discord-webhook, so it wins when a file has both; saveArena
            // writes the same value to both keys.
            if (cfg.contains("discord-webhook-url")) arena.setDiscordWebhookUrl(cfg.getString("discord-webhook-url"));
            if (cfg.contains("min-players")) arena.setMinPlayersToStart(cfg.getInt("min-players", 0));
            // Unlike the contains-guarded keys, which keep the KothArena defaults when absent,
            // time-limit is always set and defaults to 0.
            arena.setTimeLimitSeconds(cfg.getInt("time-limit", 0));
            if (cfg.contains("entry-actions")) arena.setEntryActions(cfg.getStringList("entry-actions"));
            if (cfg.contains("exit-actions")) arena.setExitActions(cfg.getStringList("exit-actions"));

            // An absent or empty rewards list skips loadRewards, so the arena keeps its initially
            // empty reward list.
            List<Map<?, ?>> rawRewards = cfg.getMapList("rewards");
            if (rawRewards != null && !rawRewards.isEmpty()) {
                arena.loadRewards(rawRewards);
            }

            // A later file with the same name in any letter case replaces an earlier one, and
            // listFiles guarantees no order.
            arenas.put(name.toLowerCase(), arena);
        }

        plugin.getLogger().info("Loaded " + arenas.size() + " KoTH arena(s).");
    }

    // ── Save ──────────────────────────────────────────────────────────────────

    public void saveArena(KothArena arena) {
        // The file name keeps the arena name's original case, while the map key below is
        // lowercased.
        File f = new File(plugin.getConfigManager().getKothsFolder(), arena.getName() + ".yml");
        // A fresh configuration overwrites the file, so keys not set here are not kept from the
        // old file.
        YamlConfiguration cfg = new YamlConfiguration();

        cfg.set("name",                arena.getName());
        cfg.set("world",               arena.getWorld().getName());
        cfg.set("pos1",                arena.getCornerA());
        cfg.set("pos2",                arena.getCornerB());
        cfg.set("capture-time",        arena.getCaptureTime());
        cfg.set("anti-knockback",      arena.isAntiKnockback());
        cfg.set("discord-webhook",     arena.getDiscordWebhookUrl());
        cfg.set("show-particles",      arena.isShowParticles());
        cfg.set("fireworks",           arena.isFireworks());
        cfg.set("bossbar",             arena.isShowBossBar());
        cfg.set("hologram",            arena.isEnableHologram());
        cfg.set("disable-flight",      arena.isDisableFlight());
        // Writing both webhook keys lets loadArenas get the same value whichever key it reads
        // last.
        if (arena.getDiscordWebhookUrl() != null) cfg.set("discord-webhook-url", arena.getDiscordWebhookUrl());
        cfg.set("min-players",         arena.getMinPlayersToStart());
        cfg.set("time-limit",          arena.getTimeLimitSeconds());
        cfg.set("mode",                arena.getMode().name());
        cfg.set("cooldown-seconds",    arena.getCooldownSeconds());
        // With no region, the key is left out, and loadArenas then reads it back as null.
        if (arena.getWorldGuardRegion() != null) cfg.set("worldguard-region", arena.getWorldGuardRegion());

        cfg.set("rewards", arena.serializeRewards());
        // Setting a key to null removes it in a Bukkit configuration, so an empty action list
        // leaves no key and loads back as the arena's own empty default.
        if (arena.getEntryActions() != null && !arena.getEntryActions().isEmpty()) {
            cfg.set("entry-actions", arena.getEntryActions());
        } else {
            cfg.set("entry-actions", null);
        }
        if (arena.getExitActions() != null && !arena.getExitActions().isEmpty()) {
            cfg.set("exit-actions", arena.getExitActions());
        } else {
            cfg.set("exit-actions", null);
        }

        // A write error is logged; the arena is still registered in memory below.
        try { cfg.save(f); }
        catch (IOException e) { plugin.getLogger().warning("Could not save arena " + arena.getName() + ": " + e.getMessage()); }

        arenas.put(arena.getName().toLowerCase(), arena);
    }

    // ── Delete ────────────────────────────────────────────────────────────────

    public boolean deleteArena(String name) {
        // Returns false for an unknown name and also when the file can't be deleted, in which case
        // the arena is already gone from memory.
        KothArena arena = arenas.remove(name.toLowerCase());
        if (arena == null) return false;
        File f = new File(plugin.getConfigManager().getKothsFolder(), arena.getName() + ".yml");
        return f.delete();
    }

    // ── Queries ───────────────────────────────────────────────────────────────

    public KothArena getArena(String name) {
        return arenas.get(name.toLowerCase());
    }

    /**
     * Returns the concurrent map's live values view, so later loads, saves and deletes show
     * through it, and iterating it does not throw on concurrent changes.
     */
    public Collection<KothArena> getArenas() {
        return arenas.values();
    }
}
