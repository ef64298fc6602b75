/*
 * Holds at most one pending chat callback per player, keyed by UUID. startPrompt closes the
 * player's inventory, sends the prefixed prompt and registers the callback, replacing any earlier
 * one. onChat swallows the player's next chat message, removes the callback and, unless the text
 * is cancel in any letter case, runs it on the next tick. Quitting drops any pending prompt.
 */
package com.dradeza.gui;

import com.dradeza.Dradeza;
import com.dradeza.utils.FormatUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatPromptManager implements Listener {

    public interface PromptCallback {
        void onPrompt(String input);
    }

    private final Dradeza plugin;
    /** Concurrent, since chat reads and removes prompts off the server thread. */
    private final Map<UUID, PromptCallback> activePrompts = new ConcurrentHashMap<>();

    public ChatPromptManager(Dradeza plugin) {
        this.plugin = plugin;
    }

    public void startPrompt(Player player, String promptMessage, PromptCallback callback) {
        player.closeInventory();
        player.sendMessage(
                FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + promptMessage));
        activePrompts.put(player.getUniqueId(), callback);
    }

    /**
     * LOWEST priority lets this handler cancel the message before handlers at higher priorities
     * run.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (activePrompts.containsKey(player.getUniqueId())) {
            event.setCancelled(true);
            String input = event.getMessage();
            // The callback is removed before the cancel check, so a prompt is answered only once
            // either way.
            PromptCallback callback = activePrompts.remove(player.getUniqueId());

            if (input.equalsIgnoreCase("cancel")) {
                player.sendMessage(FormatUtils.format(
                        plugin.getConfigManager().getMessages().getString("prefix", "") + "<red>Action cancelled.</red>"));
                return;
            }

            // Chat runs async; hand the input back to the server thread
            plugin.getFoliaLib().getImpl().runNextTick(task -> callback.onPrompt(input));
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        activePrompts.remove(event.getPlayer().getUniqueId());
    }
}
