// The stand-in server's plug-in manager: loading, enabling, disabling, commands and event handlers.
package com.dradeza.stubs.server;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

final class Plugins implements PluginManager {
    private final StandInServer server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Plugin plugin, Object listener, Method method, EventHandler info) {}

    Plugins(StandInServer server) { this.server = server; }

    /** Creates the plug-in, gives it its folder and registers its commands; it is not enabled yet. */
    JavaPlugin load(PluginDescriptionFile desc, ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin p = Class.forName(desc.getMain(), true, loader).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        add(p, desc, loader);
        return p;
    }

    void add(JavaPlugin p, PluginDescriptionFile desc, ClassLoader loader) {
        p.init(server, desc, new File(server.root, "plugins/" + desc.getName()), loader);
        plugins.put(desc.getName().toLowerCase(Locale.ROOT), p);
        desc.getCommands().forEach((name, info) -> {
            List<String> aliases = info.get("aliases") instanceof List<?> l ? l.stream().map(String::valueOf).toList()
                    : info.get("aliases") != null ? List.of(String.valueOf(info.get("aliases"))) : List.of();
            PluginCommand c = new PluginCommand(name, String.valueOf(info.getOrDefault("usage", "")), p);
            // A name or alias that an earlier plug-in already took is dropped, and no
            // plugin-prefixed label such as name:command is added, unlike Bukkit, which also
            // registers every command under its plug-in's prefix.
            commands.putIfAbsent(name.toLowerCase(Locale.ROOT), c);
            for (String a : aliases) commands.putIfAbsent(a.toLowerCase(Locale.ROOT), c);
        });
    }

    /** Loads every plugins/*.jar with its own class loader (parent: the server's), then enables them. */
    void loadJars() {
        File[] jars = new File(server.root, "plugins").listFiles(f -> f.getName().endsWith(".jar"));
        if (jars == null) return;
        // Jars load and enable in file-name order, whereas Bukkit orders them by the depend and
        // softdepend entries of plugin.yml, which are not read here.
        Arrays.sort(jars);
        List<JavaPlugin> loaded = new ArrayList<>();
        for (File jar : jars) {
            try (JarFile jf = new JarFile(jar)) {
                if (jf.getEntry("plugin.yml") == null) throw new IllegalArgumentException("Jar does not contain plugin.yml");
                PluginDescriptionFile desc;
                try (InputStream in = jf.getInputStream(jf.getEntry("plugin.yml"))) {
                    desc = new PluginDescriptionFile(in);
                }
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
                loaded.add(load(desc, loader));
            } catch (Exception e) {
                System.out.println("Could not load '" + jar + "' in folder 'plugins': " + e);
                e.printStackTrace();
            }
        }
        loaded.forEach(this::enable);
    }

    void enable(JavaPlugin p) {
        System.out.println("[" + p.getName() + "] Enabling " + p.getDescription().getFullName());
        try {
            p.setEnabled(true);
        } catch (Throwable e) {
            System.out.println("Error occurred while enabling " + p.getDescription().getFullName() + ": " + e);
            e.printStackTrace();
            disablePlugin(p);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin p) || !p.isEnabled()) return;
        System.out.println("[" + p.getName() + "] Disabling " + p.getDescription().getFullName());
        try {
            p.setEnabled(false);
        } catch (Throwable e) {
            System.out.println("Error occurred while disabling " + p.getDescription().getFullName() + ": " + e);
            e.printStackTrace();
        }
        server.scheduler.cancelTasks(p);
        handlers.removeIf(h -> h.plugin == p);
    }

    void disableAll() {
        List<JavaPlugin> all = new ArrayList<>(plugins.values());
        for (int i = all.size() - 1; i >= 0; i--) disablePlugin(all.get(i));
    }

    java.util.Collection<JavaPlugin> all() { return plugins.values(); }

    @Override public Plugin getPlugin(String name) { return plugins.get(name.toLowerCase(Locale.ROOT)); }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin p = getPlugin(name);
        return p != null && p.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Throws IllegalStateException here, whereas Bukkit throws IllegalPluginAccessException
        // for the same case.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info == null || m.isBridge() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, info));
        }
        handlers.sort(Comparator.comparing(h -> h.info.priority()));
    }

    @Override
    public void callEvent(Event event) {
        // Has no thread check, whereas Bukkit rejects a synchronous event fired off the main
        // thread and an asynchronous one fired while holding the manager's lock.
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
            if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                System.out.println("Could not pass event " + event.getEventName() + " to " + h.plugin.getDescription().getFullName()
                        + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
