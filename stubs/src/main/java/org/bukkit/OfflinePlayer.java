// Stand-in for org.bukkit.OfflinePlayer: a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    /** Null for a UUID the server has never seen. */
    String getName();
    UUID getUniqueId();
    boolean isOnline();
}
