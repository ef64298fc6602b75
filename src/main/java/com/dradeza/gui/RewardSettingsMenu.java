/*
 * Edits a single arena reward in a 27-slot menu: slot 11 changes its chance, slot 15 deletes it,
 * and slot 18 goes back to LootMenu. A chance change does not modify the entry in place. Instead
 * it builds a new LootEntry with the same item and command, puts it at the old entry's list index,
 * saves, and reopens this menu on the new entry. Both changing paths call saveArena right after
 * touching arena.getRewards(). Clicks inside the menu are cancelled, and clicks in the player's
 * own inventory are left alone.
 */
package com.dradeza.gui;

import com.dradeza.Dradeza;
import com.dradeza.koth.KothArena;
import com.dradeza.rewards.LootEntry;
import com.dradeza.utils.FormatUtils;
import com.dradeza.utils.GuiUtils;
import com.dradeza.utils.SoundUtils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardSettingsMenu implements KothGuiHolder {
    private final Inventory inventory;
    private final Dradeza plugin;
    private final Player viewer;
    private final KothArena arena;
    private final LootEntry entry;

    public RewardSettingsMenu(Dradeza plugin, Player viewer, KothArena arena, LootEntry entry) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.arena = arena;
        this.entry = entry;
        // Three rows: the chance button at 11, delete at 15 and back at 18.
        this.inventory = Bukkit.createInventory(this, 27, FormatUtils.format("<!italic><dark_gray>Edit Reward</dark_gray>"));
        setup();
    }

    private void setup() {
        inventory.clear();

        // Chance Item (Experience Bottle)
        ItemStack chanceItem = new ItemStack(Material.EXPERIENCE_BOTTLE);
        ItemMeta chanceMeta = chanceItem.getItemMeta();
        chanceMeta.displayName(FormatUtils.format("<!italic><aqua><b>Edit Chance</b></aqua>"));

        List<Component> chanceLore = new ArrayList<>();
        chanceLore.add(FormatUtils.format("<!italic><dark_gray>Probability Settings</dark_gray>"));
        chanceLore.add(FormatUtils.format(""));
        chanceLore.add(FormatUtils.format("<!italic><aqua>🎲 <white>Current Chance: <aqua>" + entry.getChance() + "%</aqua>"));
        chanceLore.add(FormatUtils.format(""));
        chanceLore.add(FormatUtils.format("<!italic><dark_gray>» <aqua>Left-Click:</aqua> <gray>+10%</gray>"));
        chanceLore.add(FormatUtils.format("<!italic><dark_gray>» <red>Right-Click:</red> <gray>-10%</gray>"));
        chanceLore.add(FormatUtils.format("<!italic><dark_gray>» <aqua>Shift-Left-Click:</aqua> <gray>+1%</gray>"));
        chanceLore.add(FormatUtils.format("<!italic><dark_gray>» <red>Shift-Right-Click:</red> <gray>-1%</gray>"));

        chanceMeta.lore(chanceLore);
        chanceItem.setItemMeta(chanceMeta);
        inventory.setItem(11, chanceItem);

        // Delete Item (Barrier)
        ItemStack deleteItem = new ItemStack(Material.BARRIER);
        ItemMeta deleteMeta = deleteItem.getItemMeta();
        deleteMeta.displayName(FormatUtils.format("<!italic><red><b>Delete Reward</b></red>"));
        deleteItem.setItemMeta(deleteMeta);
        inventory.setItem(15, deleteItem);

        // Go Back Button
        ItemStack backItem = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.displayName(FormatUtils.format("<!italic><red><b>Go Back</b></red>"));
        backItem.setItemMeta(backMeta);
        inventory.setItem(18, backItem);

        GuiUtils.fillEmptySlots(plugin, inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Only clicks in this menu are handled and cancelled; clicks in the player's own inventory
        // pass through untouched.
        if (event.getClickedInventory() != null && !event.getInventory().equals(event.getClickedInventory())) {
            return; // Player inventory clicked
        }

        event.setCancelled(true);
        int slot = event.getSlot();

        if (slot == 11) {
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            double current = entry.getChance();
            // The shift checks come first because a shift-left click also reports isLeftClick, and
            // the plain branch would otherwise add 10 instead of 1.
            if (event.isLeftClick() && event.isShiftClick()) {
                current += 1.0;
            } else if (event.isLeftClick()) {
                current += 10.0;
            } else if (event.isRightClick() && event.isShiftClick()) {
                current -= 1.0;
            } else if (event.isRightClick()) {
                current -= 10.0;
            }
            // Clamped to 0 to 100; 95 plus a left click gives 105 and becomes 100, and 0.5 minus a
            // shift-right click gives -0.5 and becomes 0. A click that is neither left nor right
            // leaves the value unchanged, but the entry is still replaced and saved.
            current = Math.max(0.0, Math.min(100.0, current));
            LootEntry newEntry = new LootEntry(entry.getItem(), entry.getCommand(), current);
            // indexOf returning -1 means the entry is no longer in the list; then nothing is
            // replaced, saved or reopened.
            int index = arena.getRewards().indexOf(entry);
            if (index != -1) {
                arena.getRewards().set(index, newEntry);
                plugin.getKothManager().saveArena(arena);
                // Reopening on newEntry matters: the next click must look up the object that is
                // now in the list, and the lore must show the new chance.
                viewer.openInventory(new RewardSettingsMenu(plugin, viewer, arena, newEntry).getInventory());
            }
        }

        if (slot == 15) {
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            // remove drops the first matching entry; if it is already gone the list stays as it
            // is, but the arena is still saved.
            arena.getRewards().remove(entry);
            plugin.getKothManager().saveArena(arena);
            viewer.openInventory(new LootMenu(plugin, viewer, arena).getInventory());
        }

        if (slot == 18) {
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-error");
            // Going back saves nothing, since every change was already saved when it was made.
            viewer.openInventory(new LootMenu(plugin, viewer, arena).getInventory());
        }
    }
}
