// Stand-in for org.bukkit.plugin.Plugin (an interface, as compiled bStats calls it).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    File getDataFolder();
    PluginDescriptionFile getDescription();
    Logger getLogger();
    String getName();
    Server getServer();
    boolean isEnabled();
}
