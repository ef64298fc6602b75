/*
 * Prepares the plugin's data folder and loads three YAML files, config.yml, messages.yml and
 * schedulers.yml, first copying the bundled copy from the jar for any that is absent; it also
 * creates a koths subfolder and copies a TUTORIAL.txt. After loading, each file is merged with its
 * bundled defaults and saved, so keys present in the bundled version appear in existing user
 * files. The getters hand out the loaded objects, and the save methods write those objects back to
 * their files. loadAll has to run before any getter or save call, since the fields start out null.
 */
package com.dradeza.config;

import com.dradeza.Dradeza;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private final Dradeza plugin;
    /**
     * Each configuration object and its File stay null until loadAll assigns them.
     */
    private FileConfiguration config;
    private File configFile;
    private FileConfiguration messages;
    private File messagesFile;
    private FileConfiguration schedulers;
    private File schedulersFile;
    private final File kothsFolder;

    public ConfigManager(Dradeza plugin) {
        this.plugin = plugin;
        this.kothsFolder = new File(plugin.getDataFolder(), "koths");
    }

    /**
     * Files are copied from the jar only when missing, so user edits are never overwritten here;
     * default merging waits until all three files are loaded.
     */
    public void loadAll() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }

        configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);

        messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);

        schedulersFile = new File(plugin.getDataFolder(), "schedulers.yml");
        if (!schedulersFile.exists()) {
            plugin.saveResource("schedulers.yml", false);
        }
        schedulers = YamlConfiguration.loadConfiguration(schedulersFile);

        if (!kothsFolder.exists()) {
            kothsFolder.mkdirs();
        }

        // The tutorial is only copied for the user to read; it is never loaded.
        File tutorialFile = new File(plugin.getDataFolder(), "TUTORIAL.txt");
        if (!tutorialFile.exists()) {
            plugin.saveResource("TUTORIAL.txt", false);
        }

        reloadDefaults(config, configFile, "config.yml");
        reloadDefaults(messages, messagesFile, "messages.yml");
        reloadDefaults(schedulers, schedulersFile, "schedulers.yml");
    }

    /**
     * Reloading replaces the three configuration objects, so callers that kept a reference from an
     * earlier getter still see the old values.
     */
    public void reloadAll() {
        loadAll();
    }

    /**
     * When the jar holds the named resource, its keys become defaults of the loaded file, and
     * copyDefaults makes save write out any key missing from the user's file while keeping values
     * already set there; with no such resource nothing changes.
     */
    private void reloadDefaults(FileConfiguration fileConfig, File file, String resourceName) {
        // Open the raw stream as a YamlConfiguration
        InputStream defaultStream = plugin.getResource(resourceName);
        if (defaultStream != null) {
            // Read the bundled defaults as UTF-8
            YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(
                new InputStreamReader(defaultStream, StandardCharsets.UTF_8)
            );
            fileConfig.setDefaults(defaultConfig);
            fileConfig.options().copyDefaults(true);
            try {
                fileConfig.save(file);
            } catch (IOException ignored) {}
        }
    }

    /**
     * Writes the in-memory config, including any values changed through set calls, back to
     * config.yml; a failure is logged as a warning instead of being thrown.
     */
    public void saveConfig() {
        try {
            config.save(configFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save config.yml: " + e.getMessage());
        }
    }

    public void saveMessages() {
        try {
            messages.save(messagesFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save messages.yml: " + e.getMessage());
        }
    }

    public void saveSchedulers() {
        try {
            schedulers.save(schedulersFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save schedulers.yml: " + e.getMessage());
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public FileConfiguration getSchedulers() {
        return schedulers;
    }

    public File getKothsFolder() {
        return kothsFolder;
    }
}
