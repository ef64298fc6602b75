// Stand-in for org.bukkit.configuration.file.FileConfiguration: a root section with defaults, saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Whole-file load and save go through the two abstract string methods as UTF-8 text.
 */
public abstract class FileConfiguration extends ConfigurationSection {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    public YamlConfigurationOptions options() { return options; }

    void setCopyDefaults(boolean value) { copyDefaults = value; }

    /**
     * Null is accepted here, while Bukkit's setDefaults rejects it.
     */
    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws IOException;

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        for (int n; (n = reader.read(buf)) > 0; ) sb.append(buf, 0, n);
        loadFromString(sb.toString());
    }

    String header() { return options.header; }
}
