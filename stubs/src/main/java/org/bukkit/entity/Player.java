// Stand-in for Paper's Player: an online player who prints and records what it receives.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.scoreboard.Scoreboard;

/** Everything received is printed as plain text ("[NAME] ...") and recorded in lists tests can read and clear. */
public class Player implements CommandSender, OfflinePlayer, Entity, InventoryHolder {
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory;
    private final Set<String> permissions = new HashSet<>();
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private Location location;
    private Scoreboard scoreboard;
    private InventoryView view;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op, flying, gliding, closing;
    private double health = 20;

    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBars = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();
    private final Set<BossBar> bossBars = new LinkedHashSet<>();

    public Player(String name, UUID uuid, Location location, Scoreboard scoreboard) {
        this.name = name;
        this.uuid = uuid;
        this.location = location.clone();
        this.scoreboard = scoreboard;
        this.inventory = new PlayerInventory(this);
    }

    public static String plain(Component c) {
        return ChatColor.stripColor(PlainTextComponentSerializer.plainText().serialize(c));
    }

    private void receive(List<String> record, String marker, String text) {
        record.add(text);
        System.out.println("[" + name + "] " + marker + text);
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public boolean isOnline() { return Bukkit.getPlayer(uuid) == this; }
    @Override public Location getLocation() { return location.clone(); }
    /**
     * Moves at once with no PlayerTeleportEvent and no result, where Paper fires the event and
     * returns whether the teleport happened.
     */
    public void teleport(Location to) { location = to.clone(); }

    @Override public void sendMessage(Component message) { receive(messages, "", plain(message)); }
    @Override public void sendMessage(String message) { receive(messages, "", ChatColor.stripColor(message)); }
    @Override public void sendActionBar(Component message) { receive(actionBars, "(action bar) ", plain(message)); }
    @Override public void showTitle(Title title) {
        receive(titles, "(title) ", plain(title.title()) + " | " + plain(title.subtitle()));
    }
    @Override public void showBossBar(BossBar bar) { bossBars.add(bar); }
    @Override public void hideBossBar(BossBar bar) { bossBars.remove(bar); }

    public void playSound(Location at, Sound sound, float volume, float pitch) { receive(sounds, "(sound) ", sound.name()); }

    /** What this player received, as plain text, oldest first. */
    public List<String> receivedMessages() { return messages; }
    public List<String> receivedActionBars() { return actionBars; }
    public List<String> receivedTitles() { return titles; }
    public List<String> receivedSounds() { return sounds; }
    /** The boss bars shown right now. */
    public Set<BossBar> shownBossBars() { return bossBars; }

    public void clearReceived() {
        messages.clear();
        actionBars.clear();
        titles.clear();
        sounds.clear();
    }

    @Override public boolean isOp() { return op; }
    public void setOp(boolean value) { op = value; }
    /**
     * Granted nodes always count; otherwise the default declared in a plugin.yml decides, and an undeclared
     * node belongs to operators only.
     */
    @Override public boolean hasPermission(String node) {
        if (permissions.contains(node)) return true;
        String def = com.dradeza.stubs.server.StandInServer.current().permissionDefault(node);
        // Only "true", "false" and "not op" are recognised; other spellings such as "!op" or
        // "notop" fall to operator-only here, though Bukkit's PermissionDefault reads them as
        // not-op.
        return switch (def == null ? "op" : def.toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }
    public void addPermission(String node) { permissions.add(node); }

    public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }

    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public boolean isFlying() { return flying; }
    /**
     * Flying can be switched on without allowed flight; Paper throws in that case.
     */
    public void setFlying(boolean value) {
        if (flying != value) System.out.println("[" + name + "] (flying) " + (value ? "on" : "off"));
        flying = value;
    }
    public void setAllowFlight(boolean value) { if (!value) setFlying(false); }
    public boolean isGliding() { return gliding; }
    public void setGliding(boolean value) { gliding = value; }
    /**
     * Any value is stored, while Paper throws for health below zero or above the maximum.
     */
    public void setHealth(double value) { health = value; }
    public boolean isDead() { return health <= 0; }

    /**
     * One value per key, replaced on each set; Bukkit keeps one value per owning plugin under a
     * key.
     */
    public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }
    public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard board) { scoreboard = board; }

    @Override public PlayerInventory getInventory() { return inventory; }

    /** The open window, or null when none is open. */
    public InventoryView getOpenInventory() { return view; }

    /** Closes the open window first (firing its close event), then opens this one. */
    public InventoryView openInventory(Inventory inv) {
        // No InventoryOpenEvent is fired, so nothing can cancel the opening as it can on Paper.
        closeInventory();
        view = new InventoryView(this, inv);
        return view;
    }

    /**
     * Fires InventoryCloseEvent for the open window, then clears it (unless a handler opened another);
     * an item on the cursor goes back to the inventory.
     */
    public void closeInventory() {
        InventoryView old = view;
        if (old == null || closing) return;
        closing = true;
        try {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(old));
        } finally {
            closing = false;
        }
        if (view == old) view = null;
        ItemStack cursor = old.getCursor();
        if (cursor != null) {
            for (ItemStack rest : inventory.addItem(cursor).values()) getWorld().dropItemNaturally(getLocation(), rest);
        }
    }
}
