/*
 * Collects new item rewards for an arena through a 27-slot inventory that the viewer can freely
 * place items into. Clicks are allowed inside it, except shift-moves and hotbar swaps, and clicks
 * anywhere else are left uncancelled. On close, every non-air stack is cloned into the arena's
 * reward list as a LootEntry with an empty command and chance 100.0. The original stack is handed
 * back to the player. The arena is then saved, and a fresh LootMenu is opened one tick later.
 */
package com.dradeza.gui;

import com.dradeza.Dradeza;
import com.dradeza.koth.KothArena;
import com.dradeza.rewards.LootEntry;
import com.dradeza.utils.FormatUtils;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemAddMenu implements KothGuiHolder {
    private final Inventory inventory;
    private final Dradeza plugin;
    private final Player viewer;
    private final KothArena arena;

    /**
     * Set at the start of onClose and never cleared, so the drop inventory is turned into rewards
     * at most once per menu instance.
     */
    private boolean saving = false;

    public ItemAddMenu(Dradeza plugin, Player viewer, KothArena arena) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.arena = arena;
        // Passing this as the holder ties the three-row inventory to this menu object.
        this.inventory = Bukkit.createInventory(this, 27, FormatUtils.format("<!italic><dark_gray>Drop Item Here</dark_gray>"));
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // A click in the player's own inventory, or one with no clicked inventory at all, is left
        // uncancelled so items can be picked up and carried into the drop slots.
        if (event.getClickedInventory() == null || !event.getClickedInventory().equals(inventory)) {
            event.setCancelled(false); // Allow player's inventory interaction
            return;
        }

        // Block shift-moves and hotbar swaps on the drop inventory's slots
        if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || 
            event.getAction() == InventoryAction.HOTBAR_SWAP || 
            event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD) {
            event.setCancelled(true);
        } else {
            // Any other action inside the drop inventory, such as placing or picking up a stack
            // with a normal click, goes through.
            event.setCancelled(false);
        }
    }

    @Override
    public void onClose(InventoryCloseEvent event) {
        if (saving) return;
        saving = true;

        int addedCount = 0;
        // Walks all 27 slots; empty and air slots are skipped, so closing an empty menu adds
        // nothing.
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && !item.getType().isAir()) {
                // The clone is what gets stored as the reward, while the original stack is given
                // back below, so the player keeps their items.
                arena.getRewards().add(new LootEntry(item.clone(), "", 100.0));
                addedCount++;
                
                // Return item to player
                Map<Integer, ItemStack> overflow = viewer.getInventory().addItem(item);
                // addItem returns the stacks that did not fit; each is dropped at the player's
                // location instead of being lost.
                if (!overflow.isEmpty()) {
                    for (ItemStack drop : overflow.values()) {
                        viewer.getWorld().dropItemNaturally(viewer.getLocation(), drop);
                    }
                }
            }
        }

        // The arena is saved even when no item was added.
        plugin.getKothManager().saveArena(arena);
        if (addedCount > 0) {
            viewer.sendMessage(FormatUtils.format("<!italic><green>✔ Added " + addedCount + " item(s) to <aqua>" + arena.getName() + "</aqua>."));
        }

        // Return to LootMenu
        plugin.getFoliaLib().getImpl().runLater(task -> {
            // Runs one tick after the close, so the new menu opens after this close event has
            // finished rather than inside it.
            viewer.openInventory(new LootMenu(plugin, viewer, arena).getInventory());
        }, 1L);
    }
}
