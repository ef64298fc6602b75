// Stand-in for org.bukkit.scheduler.BukkitTask (an interface, as compiled bStats calls it).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    int getTaskId();
    Plugin getOwner();
    boolean isSync();
    boolean isCancelled();
    void cancel();
}
