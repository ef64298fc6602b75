/*
 * Runs a configured list of action strings for one player at a KoTH arena, filling in the player
 * and arena names and then choosing a behaviour from each string's leading tag.
 */
package com.dradeza.utils;

import com.dradeza.Dradeza;
import com.dradeza.koth.KothArena;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ActionUtils {

    /**
     * Actions run in list order; player and arena are read for every entry, so both must be
     * non-null whenever the list has entries.
     */
    public static void executeActions(Dradeza plugin, List<String> actions, Player player, KothArena arena) {
        if (actions == null || actions.isEmpty()) return;

        for (String action : actions) {
            String parsedAction = action.replace("%player%", player.getName())
                    .replace("%koth%", arena.getName());

            // Tags match in any case and include the trailing space, so "[Console] give %player%
            // 1" for Steve runs "give Steve 1" from the console; strings with no known tag do
            // nothing.
            if (parsedAction.toLowerCase().startsWith("[message] ")) {
                player.sendMessage(FormatUtils.format(parsedAction.substring("[message] ".length())));
            } else if (parsedAction.toLowerCase().startsWith("[console] ")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsedAction.substring("[console] ".length()));
            } else if (parsedAction.toLowerCase().startsWith("[player] ")) {
                player.performCommand(parsedAction.substring("[player] ".length()));
            } else if (parsedAction.toLowerCase().startsWith("[sound] ")) {
                try {
                    Sound sound = Sound.valueOf(parsedAction.substring("[sound] ".length()).trim().toUpperCase());
                    player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid sound in action: " + action);
                }
            }
        }
    }
}
