/*
 * Holds one capture arena: its world, two opposite corners, capture time, reward loot and
 * per-arena display and rule settings. isInside uses a named WorldGuard region when one is set and
 * the plugin's WorldGuard hook is enabled, and otherwise the axis-aligned box spanned by the
 * corners. Rewards round-trip through serializeRewards and loadRewards as lists of plain maps that
 * a YAML file can store. The reward and action lists are handed out as the live fields, so a
 * caller's changes alter the arena directly.
 */
package com.dradeza.koth;

import com.dradeza.Dradeza;
import com.dradeza.engine.KothMode;
import com.dradeza.rewards.LootEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class KothArena {

    /**
     * KothManager stores the arena under this name lowercased and saves it to a file named with
     * the name as given.
     */
    private final String name;
    private final World  world;
    /**
     * The corners may come in any order, because isInside takes the min and max per axis and
     * getCenter averages them.
     */
    private final Location cornerA;
    private final Location cornerB;

    /**
     * KothManager fills this from capture-time, or 300 when that key is missing.
     */
    private int         captureTime;
    /**
     * Starts as an empty string rather than null, so saveArena's null check still writes
     * discord-webhook-url for a new arena.
     */
    private String      discordWebhookUrl;
    /** Loot entries for this arena. */
    private final List<LootEntry> rewards = new ArrayList<>();

    private KothMode  mode                = KothMode.CAPTURE;
    /**
     * Null or empty means the corner box alone decides membership in isInside.
     */
    private String    worldGuardRegion    = null;
    private long      cooldownSeconds     = 0;
    /**
     * Only stored and returned here; nothing in this class compares it with cooldownSeconds.
     */
    private long      lastEndTime         = 0;
    
    private boolean   antiKnockback       = false;
    private boolean   showParticles       = true;
    private boolean   fireworks           = true;
    private boolean   showBossBar         = true;
    private boolean isEnableHologram = true;
    private int minPlayersToStart = 0;
    private int timeLimitSeconds = 0;
    private boolean disableFlight = true;
    /**
     * The setters assign the given list itself, so a list passed in stays shared with its caller.
     */
    private List<String> entryActions = new ArrayList<>();
    private List<String> exitActions = new ArrayList<>();

    public KothArena(String name, World world, Location cornerA, Location cornerB,
            int captureTime) {
        this.name        = name;
        this.world       = world;
        this.cornerA     = cornerA;
        this.cornerB     = cornerB;
        this.captureTime = captureTime;

        this.discordWebhookUrl = "";
    }

    /** True when the given location is within this arena's region. */
    public boolean isInside(Location loc) {
        // The world check runs first, so a location in another world never matches, even when a
        // WorldGuard region is set.
        if (!loc.getWorld().equals(world)) return false;
        // A non-empty region name hands the whole decision to WorldGuard, but only while the
        // plugin instance and an enabled hook exist; otherwise it falls through to the corner box.
        if (worldGuardRegion != null && !worldGuardRegion.isEmpty()) {
            Dradeza p = Dradeza.getInstance();
            if (p != null && p.getWorldGuardHook() != null && p.getWorldGuardHook().isEnabled()) {
                return p.getWorldGuardHook().isInsideRegion(loc, worldGuardRegion);
            }
        }
        // Bounds are inclusive on every side and compared as exact doubles: with corners
        // (10,64,10) and (0,70,20), the point (10.0,64,15) is inside but (10.5,64,15) is not.
        double minX = Math.min(cornerA.getX(), cornerB.getX());
        double maxX = Math.max(cornerA.getX(), cornerB.getX());
        double minY = Math.min(cornerA.getY(), cornerB.getY());
        double maxY = Math.max(cornerA.getY(), cornerB.getY());
        double minZ = Math.min(cornerA.getZ(), cornerB.getZ());
        double maxZ = Math.max(cornerA.getZ(), cornerB.getZ());
        return loc.getX() >= minX && loc.getX() <= maxX
            && loc.getY() >= minY && loc.getY() <= maxY
            && loc.getZ() >= minZ && loc.getZ() <= maxZ;
    }

    /** Center of the arena region. */
    public Location getCenter() {
        // Takes the midpoint on each axis, including height; corners (0,60,0) and (10,70,21) give
        // (5,65,10.5) in the arena's world.
        double cx = (cornerA.getX() + cornerB.getX()) / 2;
        double cy = (cornerA.getY() + cornerB.getY()) / 2;
        double cz = (cornerA.getZ() + cornerB.getZ()) / 2;
        return new Location(world, cx, cy, cz);
    }

    // ── Reward serialization helpers ──────────────────────────────────────────

    /** Serialize the reward list to YAML-compatible map list. */
    public List<Map<String, Object>> serializeRewards() {
        // Every entry gets a chance. The item is written only when present and the command only
        // when non-empty, so a missing key reads back in loadRewards as a null item or an empty
        // command.
        List<Map<String, Object>> list = new ArrayList<>();
        for (LootEntry e : rewards) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chance", e.getChance());
            if (e.getItem() != null)
                m.put("item", e.getItem().serialize());
            if (e.getCommand() != null && !e.getCommand().isEmpty())
                m.put("command", e.getCommand());
            list.add(m);
        }
        return list;
    }

    /** Load rewards from a raw YAML map list. */
    @SuppressWarnings("unchecked")
    public void loadRewards(List<Map<?, ?>> rawList) {
        // Clearing happens before the null check, so a null list leaves the arena with no rewards
        // instead of the old ones.
        rewards.clear();
        if (rawList == null) return;
        for (Map<?, ?> raw : rawList) {
            // A missing chance becomes 100.0 and a missing command becomes the empty string.
            double chance = raw.containsKey("chance") ? ((Number) raw.get("chance")).doubleValue() : 100.0;
            String cmd    = raw.containsKey("command") ? (String) raw.get("command") : "";
            ItemStack item = null;
            if (raw.containsKey("item")) {
                // If the item map fails to deserialize, the error is swallowed and the entry is
                // still added with a null item, keeping its chance and command.
                try {
                    item = ItemStack.deserialize((Map<String, Object>) raw.get("item"));
                } catch (Exception ignored) {}
            }
            rewards.add(new LootEntry(item, cmd, chance));
        }
    }

    // ── Getters ───────────────────────────────────────────────────────────────
    public String getName()          { return name; }
    public World  getWorld()         { return world; }
    public Location getCornerA()     { return cornerA; }
    public Location getCornerB()     { return cornerB; }
    public int    getCaptureTime()   { return captureTime; }
    public void   setCaptureTime(int t) { this.captureTime = t; }

    public Material getCrateMaterial() { return Material.CHEST; }
    public void setCrateMaterial(Material m) {}

    public String getDiscordWebhookUrl() { return discordWebhookUrl; }
    public void   setDiscordWebhookUrl(String url) { this.discordWebhookUrl = url; }

    /** Live, mutable reward list. */
    public List<LootEntry> getRewards() { return rewards; }

    public KothMode getMode() { return mode; }
    public void setMode(KothMode mode) { this.mode = mode; }

    public String getWorldGuardRegion() { return worldGuardRegion; }
    public void setWorldGuardRegion(String worldGuardRegion) { this.worldGuardRegion = worldGuardRegion; }

    public long getCooldownSeconds() { return cooldownSeconds; }
    public void setCooldownSeconds(long cooldownSeconds) { this.cooldownSeconds = cooldownSeconds; }

    public long getLastEndTime() { return lastEndTime; }
    public void setLastEndTime(long lastEndTime) { this.lastEndTime = lastEndTime; }

    public boolean isAntiKnockback() { return antiKnockback; }
    public void setAntiKnockback(boolean antiKnockback) { this.antiKnockback = antiKnockback; }
    public boolean isShowParticles() { return showParticles; }
    public void setShowParticles(boolean showParticles) { this.showParticles = showParticles; }
    public boolean isFireworks() { return fireworks; }
    public void setFireworks(boolean fireworks) { this.fireworks = fireworks; }
    public boolean isShowBossBar() { return showBossBar; }
    public void setShowBossBar(boolean showBossBar) { this.showBossBar = showBossBar; }
    public boolean isEnableHologram() { return isEnableHologram; }
    public void setEnableHologram(boolean e) { this.isEnableHologram = e; }
    public int getMinPlayersToStart() { return minPlayersToStart; }
    public void setMinPlayersToStart(int m) { this.minPlayersToStart = m; }
    public int getTimeLimitSeconds() { return timeLimitSeconds; }
    public void setTimeLimitSeconds(int t) { this.timeLimitSeconds = t; }
    public boolean isDisableFlight() { return disableFlight; }
    public void setDisableFlight(boolean f) { this.disableFlight = f; }
    public List<String> getEntryActions() { return entryActions; }
    public void setEntryActions(List<String> l) { this.entryActions = l; }
    public List<String> getExitActions() { return exitActions; }
    public void setExitActions(List<String> l) { this.exitActions = l; }
}
