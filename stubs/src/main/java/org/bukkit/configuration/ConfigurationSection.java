// Stand-in for Bukkit's ConfigurationSection and MemorySection: dotted paths, nested sections, defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * One class plays both Bukkit's ConfigurationSection interface and MemorySection; each section
 * keeps its own map, and the root's defaults show through get, contains and the typed getters.
 */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;
    protected ConfigurationSection defaults;
    protected boolean copyDefaults;

    protected ConfigurationSection() {
        this.root = this;
        this.path = "";
    }

    private ConfigurationSection(ConfigurationSection root, String path) {
        this.root = root;
        this.path = path;
    }

    private String full(String p) { return path.isEmpty() ? p : path + "." + p; }

    /** The section holding the last segment of the path, created on the way when asked to. */
    private ConfigurationSection parentOf(String p, boolean create) {
        ConfigurationSection s = this;
        String[] parts = p.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object v = s.map.get(parts[i]);
            if (!(v instanceof ConfigurationSection)) {
                if (!create) return null;
                v = new ConfigurationSection(root, s.full(parts[i]));
                s.map.put(parts[i], v);
            }
            s = (ConfigurationSection) v;
        }
        return s;
    }

    private static String last(String p) { return p.substring(p.lastIndexOf('.') + 1); }

    /** The value set in this configuration, or def when none is set. */
    public Object get(String p, Object def) {
        ConfigurationSection s = parentOf(p, false);
        Object v = s == null ? null : s.map.get(last(p));
        return v == null ? def : v;
    }

    /** The value set here, or else the default configuration's value. */
    public Object get(String p) { return get(p, getDefault(p)); }

    private Object getDefault(String p) {
        ConfigurationSection d = root.defaults;
        return d == null ? null : d.get(full(p));
    }

    public void set(String p, Object value) {
        if (value == null) {
            ConfigurationSection s = parentOf(p, false);
            if (s != null) s.map.remove(last(p));
        } else {
            parentOf(p, true).map.put(last(p), value);
        }
    }

    /** A new empty section at the path, replacing what was there. */
    public ConfigurationSection createSection(String p) {
        ConfigurationSection parent = parentOf(p, true);
        ConfigurationSection s = new ConfigurationSection(root, parent.full(last(p)));
        parent.map.put(last(p), s);
        return s;
    }

    public void addDefault(String p, Object value) {
        if (root.defaults == null) root.defaults = new ConfigurationSection();
        root.defaults.set(full(p), value);
    }

    /** Keys in file order; with deep, the keys of nested sections too, as dotted paths. */
    public Set<String> getKeys(boolean deep) {
        // Default keys are left out even with copyDefaults on, where Bukkit's MemorySection also
        // adds the default section's keys.
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            keys.add(k);
            if (deep && v instanceof ConfigurationSection s) s.getKeys(true).forEach(sub -> keys.add(k + "." + sub));
        });
        return keys;
    }

    /** Set here or in the defaults. */
    public boolean contains(String p) { return get(p) != null; }

    public boolean isSet(String p) { return root.copyDefaults ? contains(p) : get(p, null) != null; }

    public ConfigurationSection getConfigurationSection(String p) {
        Object v = get(p, null);
        if (v != null) return v instanceof ConfigurationSection s ? s : null;
        return getDefault(p) instanceof ConfigurationSection ? createSection(p) : null;
    }

    public String getString(String p) { return getString(p, asString(getDefault(p), null)); }
    public String getString(String p, String def) { return asString(get(p, def), def); }

    private static String asString(Object v, String def) {
        // A section value yields def here, while Bukkit's getString returns that section's
        // toString text.
        return v == null || v instanceof ConfigurationSection ? def : v.toString();
    }

    public int getInt(String p) { return getInt(p, getDefault(p) instanceof Number n ? n.intValue() : 0); }
    public int getInt(String p, int def) { return get(p, def) instanceof Number n ? n.intValue() : def; }
    public long getLong(String p, long def) { return get(p, def) instanceof Number n ? n.longValue() : def; }
    public double getDouble(String p, double def) { return get(p, def) instanceof Number n ? n.doubleValue() : def; }
    public boolean getBoolean(String p) { return getBoolean(p, getDefault(p) instanceof Boolean b && b); }
    public boolean getBoolean(String p, boolean def) { return get(p, def) instanceof Boolean b ? b : def; }

    private List<?> list(String p) { return get(p) instanceof List<?> l ? l : List.of(); }

    public List<String> getStringList(String p) {
        List<String> out = new ArrayList<>();
        for (Object o : list(p)) if (o instanceof String || o instanceof Number || o instanceof Boolean) out.add(o.toString());
        return out;
    }

    public List<Integer> getIntegerList(String p) {
        List<Integer> out = new ArrayList<>();
        for (Object o : list(p)) {
            if (o instanceof Number n) out.add(n.intValue());
            else if (o instanceof String s) {
                try { out.add(Integer.valueOf(s.trim())); } catch (NumberFormatException ignored) {}
            }
        }
        return out;
    }

    public List<Map<?, ?>> getMapList(String p) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object o : list(p)) if (o instanceof Map<?, ?> m) out.add(m);
        return out;
    }

    /** A Location set here, or one read back from a saved map (world, x, y, z, yaw, pitch); null otherwise. */
    public Location getLocation(String p) {
        Object v = get(p);
        if (v instanceof Location l) return l;
        // Bukkit restores a Location from YAML through its serialization tag; here any section
        // with these keys is read, and an unknown world gives null.
        if (!(v instanceof ConfigurationSection s)) return null;
        World w = Bukkit.getWorld(s.getString("world", ""));
        if (w == null) return null;
        return new Location(w, s.getDouble("x", 0), s.getDouble("y", 0), s.getDouble("z", 0),
                (float) s.getDouble("yaw", 0), (float) s.getDouble("pitch", 0));
    }

    /** This section as plain nested maps and lists, with Locations written as maps, ready for YAML. */
    public Map<String, Object> toPlainMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, plain(v)));
        return out;
    }

    private static Object plain(Object v) {
        if (v instanceof ConfigurationSection s) return s.toPlainMap();
        if (v instanceof Location l) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("world", l.getWorld() == null ? null : l.getWorld().getName());
            m.put("x", l.getX());
            m.put("y", l.getY());
            m.put("z", l.getZ());
            m.put("yaw", (double) l.getYaw());
            m.put("pitch", (double) l.getPitch());
            return m;
        }
        if (v instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put(String.valueOf(k), plain(x)));
            return out;
        }
        if (v instanceof List<?> l) return l.stream().map(ConfigurationSection::plain).toList();
        if (v instanceof Enum<?> e) return e.name();
        return v;
    }

    /** Fills this section from plain maps: maps become sections, lists and scalars stay as they are. */
    protected void fill(Map<?, ?> values) {
        values.forEach((k, v) -> {
            if (v instanceof Map<?, ?> m) createSection(String.valueOf(k)).fill(m);
            else set(String.valueOf(k), v);
        });
    }

    /** Copies into this section every default value it lacks. */
    protected void mergeDefaults(ConfigurationSection from) {
        from.map.forEach((k, v) -> {
            Object mine = map.get(k);
            if (v instanceof ConfigurationSection d) {
                if (mine == null) createSection(k).mergeDefaults(d);
                else if (mine instanceof ConfigurationSection s) s.mergeDefaults(d);
            } else if (mine == null) {
                map.put(k, v instanceof List<?> l ? new ArrayList<>(l) : v);
            }
        });
    }

    @Override
    public String toString() { return "ConfigurationSection[path='" + path + "']"; }
}
