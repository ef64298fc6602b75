// The stand-in Paper server: worlds, players, plug-ins, scheduler, commands and inventory clicks.
package com.dradeza.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.dradeza.stubs.plugins.OtherPluginVerbs;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/** Console runs it 20 ticks a second; tests drive it by hand through start, tick, join, console and stop. */
public final class StandInServer implements Server {
    private static StandInServer current;

    final File root;
    final Scheduler scheduler = new Scheduler();
    final Plugins plugins = new Plugins(this);
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Map<UUID, String> seen = new LinkedHashMap<>();
    private final ScoreboardManager scoreboards = new ScoreboardManager();
    private final ConsoleSender console = new ConsoleSender();
    private final ConsoleVerbs verbs = new ConsoleVerbs(this);
    /** Ticks the console loop still runs before it reads the next line (set by "wait"). */
    int holdTicks;
    /** True for tests: "wait" runs its ticks at once instead of in real time. */
    private boolean manual;
    private PrintStream originalOut;
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());

    /** Creates the server in the folder: worlds, plugins/ and plugins/bStats/config.yml with bStats off. */
    public StandInServer(File root) throws IOException {
        if (current != null) throw new IllegalStateException("A stand-in server is already running");
        this.root = root.toPath().toAbsolutePath().normalize().toFile();
        File bstats = new File(this.root, "plugins/bStats/config.yml");
        bstats.getParentFile().mkdirs();
        Files.writeString(bstats.toPath(), "enabled: false\n");
        for (String name : List.of("world", "world_nether")) worlds.put(name, new World(name));
        current = this;
        Bukkit.setServer(this);
        OtherPluginVerbs.reset();
    }

    /** The running server, or null. */
    public static StandInServer current() { return current; }

    /**
     * For tests: a server in the folder with the named other plug-ins, driven by hand (no loop thread).
     * Everything printed to System.out from now until stop is also recorded (see output()).
     */
    public static StandInServer start(File root, String... otherPlugins) throws IOException {
        if (current != null) current.stop();
        StandInServer s = new StandInServer(root);
        s.manual = true;
        s.originalOut = System.out;
        System.setOut(new PrintStream(new Recorder(s.originalOut, s.output), true, StandardCharsets.UTF_8));
        s.addOtherPlugins(otherPlugins);
        return s;
    }

    /** Registers plain enabled plug-ins under these names (the stand-ins of other plug-ins need nothing else). */
    public void addOtherPlugins(String... names) {
        for (String name : names) {
            JavaPlugin p = new JavaPlugin() {};
            plugins.add(p, new PluginDescriptionFile(name, "1.0-stand-in", p.getClass().getName()), getClass().getClassLoader());
            plugins.enable(p);
        }
    }

    /** Loads and enables every plugins/*.jar. */
    public void loadJars() { plugins.loadJars(); }

    /** For tests: loads and enables the plug-in whose plugin.yml is on the class path. */
    public Plugin loadFromClasspath() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        PluginDescriptionFile desc;
        try (var in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("No plugin.yml on the class path");
            desc = new PluginDescriptionFile(in);
        }
        JavaPlugin p = plugins.load(desc, loader);
        plugins.enable(p);
        return p;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    public long currentTick() { return scheduler.currentTick(); }

    /** "wait": in tests the ticks run at once; on the console the loop runs them in real time. */
    void waitTicks(int ticks) {
        if (manual) tick(ticks);
        else holdTicks += ticks;
    }

    /** Runs one console line (a verb, or else a console command) and returns what it printed. */
    public List<String> console(String line) {
        int from = output.size();
        verbs.run(line);
        synchronized (output) {
            return new ArrayList<>(output.subList(Math.min(from, output.size()), output.size()));
        }
    }

    /** Every line printed since start (tests only). */
    public List<String> output() { return output; }

    /** Disables the plug-ins and clears the static state, so another server can start in this JVM. */
    public void stop() {
        if (current != this) return;
        plugins.disableAll();
        for (Player p : List.copyOf(online.values())) quit(p.getName());
        OtherPluginVerbs.reset();
        Bukkit.setServer(null);
        current = null;
        if (originalOut != null) {
            System.out.flush();
            System.setOut(originalOut);
        }
    }

    public Player join(String name) {
        Player old = getPlayerExact(name);
        if (old != null) return old;
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player p = new Player(name, id, worlds.get("world").getSpawnLocation(), scoreboards.getMainScoreboard());
        online.put(id, p);
        seen.put(id, name);
        System.out.println(name + " joined the game");
        plugins.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(String name) {
        Player p = getPlayerExact(name);
        if (p == null) return;
        p.closeInventory();
        plugins.callEvent(new PlayerQuitEvent(p));
        online.remove(p.getUniqueId());
        System.out.println(name + " left the game");
    }

    /**
     * A click in the player's open window. When the event is not cancelled, a shift-click moves the stack
     * to the other inventory and a plain click picks the stack up or puts the cursor down (merging or swapping).
     */
    public InventoryClickEvent click(Player p, int rawSlot, ClickType type) {
        InventoryView view = p.getOpenInventory();
        if (view == null) throw new IllegalStateException(p.getName() + " has no open inventory");
        int top = view.getTopInventory().getSize();
        if (rawSlot != -999 && (rawSlot < 0 || rawSlot >= top + 36)) throw new IllegalArgumentException("No raw slot " + rawSlot);
        Inventory clicked = rawSlot < 0 ? null : rawSlot < top ? view.getTopInventory() : view.getBottomInventory();
        int slot = rawSlot < top ? rawSlot : rawSlot - top;
        ItemStack current = clicked == null ? null : clicked.getItem(slot);
        ItemStack cursor = view.getCursor();
        InventoryAction action;
        if (clicked == null) action = InventoryAction.NOTHING;
        else if (type.isShiftClick()) action = current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
        else if (cursor == null) action = current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL;
        else if (current == null) action = InventoryAction.PLACE_ALL;
        else if (current.isSimilar(cursor)) action = InventoryAction.PLACE_SOME;
        else action = InventoryAction.SWAP_WITH_CURSOR;

        InventoryClickEvent e = new InventoryClickEvent(view, rawSlot, type, action);
        plugins.callEvent(e);
        if (e.isCancelled()) return e;
        switch (action) {
            case MOVE_TO_OTHER_INVENTORY -> {
                Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
                ItemStack rest = other.addItem(current).get(0);
                clicked.setItem(slot, rest);
            }
            case PICKUP_ALL -> {
                view.setCursor(current);
                clicked.setItem(slot, null);
            }
            case PLACE_ALL, SWAP_WITH_CURSOR -> {
                clicked.setItem(slot, cursor);
                view.setCursor(current);
            }
            case PLACE_SOME -> {
                int moved = Math.min(cursor.getAmount(), current.getMaxStackSize() - current.getAmount());
                current.setAmount(current.getAmount() + moved);
                cursor.setAmount(cursor.getAmount() - moved);
                if (cursor.getAmount() <= 0) view.setCursor(null);
            }
            default -> { }
        }
        return e;
    }

    // ---- org.bukkit.Server ----

    @Override public String getName() { return "Stand-in Paper"; }
    @Override public String getVersion() { return "1.21 (stand-in)"; }
    @Override public boolean getOnlineMode() { return false; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online.values()); }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public PluginManager getPluginManager() { return plugins; }
    @Override public ScoreboardManager getScoreboardManager() { return scoreboards; }
    @Override public World getWorld(String name) { return worlds.get(name); }
    @Override public Player getPlayer(UUID id) { return online.get(id); }
    @Override public CommandSender getConsoleSender() { return console; }
    @Override public PluginCommand getPluginCommand(String name) { return plugins.commands.get(name.toLowerCase(Locale.ROOT)); }

    /** The default that a loaded plug-in's plugin.yml declares for a permission node, or null. */
    public String permissionDefault(String node) {
        for (Plugin p : plugins.all()) {
            String def = p.getDescription().getPermissionDefaults().get(node);
            if (def != null) return def;
        }
        return null;
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The online player, or a record keeping the last name seen for that UUID (null if never seen). */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = online.get(id);
        if (p != null) return p;
        String name = seen.get(id);
        return new OfflinePlayer() {
            @Override public String getName() { return name; }
            @Override public UUID getUniqueId() { return id; }
            @Override public boolean isOnline() { return false; }
        };
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        String label = parts[0].toLowerCase(Locale.ROOT);
        PluginCommand c = getPluginCommand(label);
        if (c == null) {
            sender.sendMessage("Unknown command \"" + line + "\". Type \"/help\" for help.");
            return false;
        }
        try {
            return c.execute(sender, label, java.util.Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            System.out.println("Unhandled exception executing command '" + label + "' in plugin "
                    + c.getPlugin().getDescription().getFullName() + ": " + e);
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** The suggestions for a partly typed command line (the last word may be empty). */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        PluginCommand c = getPluginCommand(parts[0]);
        if (parts.length == 1) {
            return plugins.commands.keySet().stream().filter(n -> n.startsWith(parts[0].toLowerCase(Locale.ROOT))).toList();
        }
        return c == null ? List.of() : c.tabComplete(sender, parts[0], java.util.Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    public int broadcast(Component message) {
        Collection<? extends Player> players = getOnlinePlayers();
        for (Player p : players) p.sendMessage(message);
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        if (size <= 0 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Invalid inventory size (" + size + ")");
        return new Inventory(holder, size, title);
    }

    /** Copies what is written to the console stream and records each line. */
    private static final class Recorder extends OutputStream {
        private final PrintStream out;
        private final List<String> lines;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        Recorder(PrintStream out, List<String> lines) {
            this.out = out;
            this.lines = lines;
        }

        @Override
        public synchronized void write(int b) {
            out.write(b);
            if (b == '\n') {
                lines.add(line.toString(StandardCharsets.UTF_8).replace("\r", ""));
                line.reset();
            } else {
                line.write(b);
            }
        }

        @Override
        public void flush() { out.flush(); }
    }
}
