// The stand-in server's console as a command sender: has every permission, prints what it receives.
package com.dradeza.stubs.server;

import net.kyori.adventure.text.Component;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

final class ConsoleSender implements CommandSender {
    @Override public void sendMessage(Component message) { System.out.println(Player.plain(message)); }
    @Override public void sendMessage(String message) { System.out.println(ChatColor.stripColor(message)); }
    @Override public boolean hasPermission(String node) { return true; }
    @Override public boolean isOp() { return true; }
    @Override public String getName() { return "CONSOLE"; }
}
