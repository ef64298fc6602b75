// Stand-in for org.bukkit.command.CommandSender: a player or the console, as an adventure Audience.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

public interface CommandSender extends Audience {
    @Override
    void sendMessage(Component message);

    void sendMessage(String message);

    boolean hasPermission(String node);

    boolean isOp();

    String getName();
}
