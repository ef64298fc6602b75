// A small replacement of the FoliaLib parts this plug-in calls, on the Bukkit scheduler (FoliaLib is not served here).
package com.dradeza.libs.folialib;

import com.dradeza.libs.folialib.impl.LegacyPaperImplementation;
import com.dradeza.libs.folialib.impl.ServerImplementation;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point: hands out the scheduler implementation for the running server.
 */
public class FoliaLib {

    private final JavaPlugin plugin;
    private final ServerImplementation impl;

    public FoliaLib(JavaPlugin plugin) {
        this.plugin = plugin;
        this.impl = new LegacyPaperImplementation(this);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public ServerImplementation getImpl() {
        return impl;
    }
}
