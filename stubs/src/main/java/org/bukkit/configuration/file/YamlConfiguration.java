// Stand-in for org.bukkit.configuration.file.YamlConfiguration: the YAML work is done by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Parses and dumps through a snakeyaml instance built on each call, in two-space block style.
 */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions d = new DumperOptions();
        d.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        d.setIndent(2);
        d.setSplitLines(false);
        d.setAllowUnicode(true);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new org.yaml.snakeyaml.representer.Representer(d), d);
    }

    /** The values as YAML, after the header; with copyDefaults on, missing default values are written too. */
    @Override
    public String saveToString() {
        if (copyDefaults && defaults != null) mergeDefaults(defaults);
        String body = map.isEmpty() ? "" : yaml().dump(toPlainMap());
        String header = header();
        if (header == null || header.isEmpty()) return body;
        StringBuilder sb = new StringBuilder();
        for (String line : header.split("\n", -1)) sb.append(line.isEmpty() ? "#" : "# " + line).append('\n');
        return sb.append('\n').append(body).toString();
    }

    @Override
    public void loadFromString(String contents) throws IOException {
        Object data;
        try {
            data = yaml().load(contents);
        } catch (YAMLException e) {
            // Bukkit throws InvalidConfigurationException for bad YAML or a non-map top level;
            // this stub uses IOException for both.
            throw new IOException("Invalid YAML: " + e.getMessage(), e);
        }
        map.clear();
        if (data instanceof Map<?, ?> m) fill(m);
        else if (data != null) throw new IOException("Top level is not a map");
    }

    /** The file's configuration; empty when the file is missing or cannot be read (which is printed). */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        if (!file.exists()) return c;
        try {
            c.load(file);
        } catch (IOException e) {
            // Printed to standard output, where Bukkit logs it at SEVERE through its logger.
            System.out.println("Cannot load " + file + ": " + e.getMessage());
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(reader);
        } catch (IOException e) {
            System.out.println("Cannot load configuration from stream: " + e.getMessage());
        }
        return c;
    }
}
