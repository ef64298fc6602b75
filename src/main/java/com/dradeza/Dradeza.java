/*
 * Starts up and shuts down the plugin. onEnable builds the configuration, arena, scheduler-bridge,
 * data, hook and engine managers in a fixed order, registers the koth command and the listeners,
 * starts a repeating asynchronous particle task every 10 ticks, and creates the event scheduler.
 * Each manager is kept in a field and exposed through a getter, and the static instance lets other
 * classes reach the plugin. Any error during startup is logged, appended to a file in the data
 * folder, and the plugin is disabled. onDisable stops events and closes the database only if those
 * managers were created, then clears the static instance.
 */
package com.dradeza;

import com.dradeza.commands.KothCommand;
import com.dradeza.config.ConfigManager;
import com.dradeza.data.DatabaseManager;
import com.dradeza.data.StatsCacheManager;
import com.dradeza.engine.EventManager;
import com.dradeza.gui.ChatPromptManager;
import com.dradeza.gui.GuiListener;
import com.dradeza.hooks.DradezaExpansion;
import com.dradeza.hooks.WorldGuardHook;
import com.dradeza.hooks.hologram.HologramManager;
import com.dradeza.hooks.team.TeamHookManager;
import com.dradeza.koth.KothManager;
import com.dradeza.libs.folialib.FoliaLib;
import com.dradeza.listeners.AntiKnockbackListener;
import com.dradeza.rewards.LootManager;
import com.dradeza.scheduler.KothScheduler;
import com.dradeza.visual.DisplayManager;
import com.dradeza.wand.ParticleTask;
import com.dradeza.wand.SelectionListener;
import com.dradeza.wand.WandManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.bstats.bukkit.Metrics;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class Dradeza extends JavaPlugin {

    /**
     * Set at the start of onEnable and cleared at the end of onDisable, so it is null before
     * enabling and after shutdown.
     */
    private static Dradeza instance;
    
    private ConfigManager configManager;
    private KothManager kothManager;
    private EventManager eventManager;
    private WandManager wandManager;
    private TeamHookManager teamHookManager;
    private HologramManager hologramManager;
    private DisplayManager displayManager;
    private LootManager lootManager;
    private ChatPromptManager chatPromptManager;
    /**
     * Stays null unless WorldGuard is installed when the hooks are set up.
     */
    private WorldGuardHook worldGuardHook;
    private DatabaseManager databaseManager;
    private StatsCacheManager statsCacheManager;
    private KothScheduler kothScheduler;
    private FoliaLib foliaLib;

    @Override
    public void onEnable() {
        // Catching Throwable rather than Exception also covers errors such as a missing dependency
        // class, so a broken startup always reaches the disable path below.
        try {
            // Assigned before any manager is built, so code run from the constructors below can
            // already reach the plugin through getInstance.
            instance = this;
            long startTime = System.currentTimeMillis();

            // ASCII Logo and Graphical Watermark
            String[] watermark = new String[] {
                "&b    ___       &f__              __     __  ",
                "&b   /   |     &f/ /__   ____    / /_   / /_ ",
                "&b  / /| |    &f/ //_/  / __ \\  / __/  / __ \\",
                "&b / ___ |   &f/ ,<    / /_/ / / /_   / / / /",
                "&b/_/  |_|  &f/_/|_|   \\____/  \\__/  /_/ /_/ ",
                "                                         ",
                "  &8» &bDradeza: &fPremium, modern, and highly optimized King of the Hill plugin",
                "  &8» &bDeveloper: &fExampleDev",
                "  &8» &bModrinth: &fhttps://modrinth.com/user/ExampleDev",
                "  &8» &bDiscord: &fhttps://discord.gg/example",
                ""
            };
            // Each line's ampersand colour codes are translated to Minecraft colour codes before
            // being sent to the console.
            for (String line : watermark) {
                getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', line));
            }

            getLogger().info("Loading file systems...");
            
            // Initialize Configuration
            this.configManager = new ConfigManager(this);
            // Everything after this point is built only after loadAll has returned.
            this.configManager.loadAll();

            // Initialize KOTH Manager (Loads Arenas)
            this.kothManager = new KothManager(this);
            // Arenas are loaded before the scheduler bridge, data systems and hooks are created.
            this.kothManager.loadArenas();

            // Initialize FoliaLib Cross-Scheduler Bridge
            this.foliaLib = new FoliaLib(this);

            // Initialize Data Systems (Database & Stats Cache)
            this.databaseManager = new DatabaseManager(this);
            // Created after the database manager and before the hooks and engines.
            this.statsCacheManager = new StatsCacheManager(this);

            // Setup External Integration Hooks
            setupHooks();

            // Initialize Engines & Managers
            this.eventManager = new EventManager(this);
            this.wandManager = new WandManager(this);
            this.displayManager = new DisplayManager(this);
            this.lootManager = new LootManager(this);
            this.chatPromptManager = new ChatPromptManager(this);

            // Register Commands
            getLogger().info("Registering master commands...");
            KothCommand kothExecutor = new KothCommand(this);
            // The same KothCommand object handles both execution and tab completion of the command
            // declared as koth.
            getCommand("koth").setExecutor(kothExecutor);
            getCommand("koth").setTabCompleter(kothExecutor);

            // Register Chat Events & GUI Listeners
            getServer().getPluginManager().registerEvents(new SelectionListener(this, wandManager), this);
            getServer().getPluginManager().registerEvents(new GuiListener(this), this);
            // The display manager and chat prompt manager are registered as the same objects held
            // in their fields, so they act both as managers and as event listeners.
            getServer().getPluginManager().registerEvents(displayManager, this);
            getServer().getPluginManager().registerEvents(chatPromptManager, this);

            // Register Anti-Knockback Listener if running PaperMC
            try {
                // Probes for a Paper-only event class; if it is absent, ClassNotFoundException
                // skips registration of the anti-knockback listener and logs a warning instead.
                Class.forName("com.destroystokyo.paper.event.entity.EntityKnockbackByEntityEvent");
                getServer().getPluginManager().registerEvents(new AntiKnockbackListener(this), this);
            } catch (ClassNotFoundException ignored) {
                getLogger().warning("Not running on PaperMC. Anti-Knockback feature will be disabled.");
            }

            // Run the particle loop
            foliaLib.getImpl().runTimerAsync(new ParticleTask(wandManager, this), 10L, 10L);

            // Start KOTH Event Scheduler
            getLogger().info("Igniting event engines...");
            // Created after the particle timer has been started, as the last manager of the
            // startup sequence.
            this.kothScheduler = new KothScheduler(this);

            // Elapsed wall-clock time; for example, a start at 1000 ms and a current time of 1450
            // ms logs 450ms.
            long loadTime = System.currentTimeMillis() - startTime;
            getLogger().info(String.format("Dradeza Enterprise ignited in %dms.", loadTime));

            // Register bStats Metrics tracking
            int pluginId = 32237;
            // Reached only when every earlier step succeeded.
            new Metrics(this, pluginId);
        } catch (Throwable t) {
            // If the throwable has no message, string concatenation prints null.
            getLogger().severe("CRITICAL ERROR DURING ENABLE: " + t.getMessage());
            t.printStackTrace();
            try {
                // The writer opens in append mode, so each failed startup adds another stack trace
                // to startup_error.txt; any error while writing is ignored, so disabling still
                // happens.
                PrintWriter pw = new PrintWriter(new FileWriter(new File(getDataFolder(), "startup_error.txt"), true));
                t.printStackTrace(pw);
                pw.close();
            } catch (Exception ignored) {}
            // Disabling the plugin triggers onDisable, whose null checks cope with managers that
            // were never created.
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("Shutting down Dradeza engine...");
        
        // Stop all active events
        if (eventManager != null) {
            // Null-checked because a failed enable may have stopped before the event manager
            // existed.
            eventManager.stopAll();
        }

        // Close the database
        if (databaseManager != null) {
            databaseManager.close();
        }

        // Clearing the reference makes getInstance return null once the plugin has shut down.
        instance = null;
    }

    /**
     * Called after the data systems and before the engines, so the team, hologram and optional
     * integration hooks are in place when the engines are built.
     */
    private void setupHooks() {
        // Initialize Team hook manager
        this.teamHookManager = new TeamHookManager(this);

        // Initialize Hologram manager
        this.hologramManager = new HologramManager(this);

        // Load WorldGuard Hook if the plugin exists
        if (getServer().getPluginManager().getPlugin("WorldGuard") != null) {
            this.worldGuardHook = new WorldGuardHook(this);
            getLogger().info("WorldGuard found! Enabled region support.");
        }

        // Load PlaceholderAPI Expansion if the plugin exists
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // The expansion is registered with PlaceholderAPI and no reference is kept in this
            // class.
            new DradezaExpansion(this).register();
        }
    }

    public static Dradeza getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public KothManager getKothManager() {
        return kothManager;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public WandManager getWandManager() {
        return wandManager;
    }

    public TeamHookManager getTeamHookManager() {
        return teamHookManager;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    public DisplayManager getDisplayManager() {
        return displayManager;
    }

    public LootManager getLootManager() {
        return lootManager;
    }

    public ChatPromptManager getChatPromptManager() {
        return chatPromptManager;
    }

    /**
     * Returns null when WorldGuard was not present at startup.
     */
    public WorldGuardHook getWorldGuardHook() {
        return worldGuardHook;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public StatsCacheManager getStatsCacheManager() {
        return statsCacheManager;
    }

    public KothScheduler getKothScheduler() {
        return kothScheduler;
    }

    public FoliaLib getFoliaLib() {
        return foliaLib;
    }
}
