/*
 * Rolls each reward entry of a KoTH arena on its own for the winner. A winning command entry has
 * %player% replaced and is queued for console dispatch on the next tick. Winning item entries are
 * gathered and then added to the winner's inventory together on a later tick, with any overflow
 * dropped at the winner's location.
 */
package com.dradeza.rewards;

import com.dradeza.Dradeza;
import com.dradeza.koth.KothArena;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LootManager {

    private final Dradeza plugin;

    public LootManager(Dradeza plugin) {
        this.plugin = plugin;
    }

    public void processRewards(Player winner, KothArena arena) {
        List<LootEntry> rewards = arena.getRewards();
        if (rewards.isEmpty())
            return;

        List<ItemStack> itemsToDrop = new ArrayList<>();
        for (LootEntry entry : rewards) {
            double chance = entry.getChance();
            // nextDouble(100.0) gives a value in [0, 100), so chance is a percentage: 25 passes
            // about a quarter of rolls, 100 or more always passes, and 0 or less never does.
            if (ThreadLocalRandom.current().nextDouble(100.0) < chance) {
                if (entry.isCommand()) {
                    String cmd = entry.getCommand().replace("%player%", winner.getName());
                    plugin.getFoliaLib().getImpl().runNextTick(task -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd));
                } else {
                    // A clone is queued so the arena's stored reward stack is not itself handed
                    // out.
                    itemsToDrop.add(entry.getItem().clone());
                }
            }
        }

        if (!itemsToDrop.isEmpty()) {
            plugin.getFoliaLib().getImpl().runNextTick(task -> {
                for (ItemStack item : itemsToDrop) {
                    Map<Integer, ItemStack> leftover = winner.getInventory().addItem(item);
                    if (!leftover.isEmpty()) {
                        for (ItemStack drop : leftover.values()) {
                            winner.getWorld().dropItemNaturally(winner.getLocation(), drop);
                        }
                    }
                }
            });
        }
    }
}
