// Stand-in for org.bukkit.configuration.file.YamlConfigurationOptions: header and copyDefaults.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final FileConfiguration config;
    String header;

    YamlConfigurationOptions(FileConfiguration config) { this.config = config; }

    public YamlConfigurationOptions header(String text) {
        header = text;
        return this;
    }

    /** With true, save writes every default value the file lacks. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        config.setCopyDefaults(value);
        return this;
    }
}
