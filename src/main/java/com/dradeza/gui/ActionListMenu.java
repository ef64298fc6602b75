/*
 * A 54-slot editor listing an arena's entry or exit actions, chosen by isEntry. setup draws up to
 * 45 actions as paper in slots 0–44, puts Go Back at 45 and Add at 49, then fills the rest.
 * onClick sends slot 45 to ArenaSettingsMenu and slot 49 to ActionTypeMenu with the same isEntry.
 * A click on an action slot removes that action from the arena's list, saves the arena and
 * redraws.
 */
package com.dradeza.gui;

import com.dradeza.Dradeza;
import com.dradeza.koth.KothArena;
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

public class ActionListMenu implements KothGuiHolder {
    private final Dradeza plugin;
    private final Player viewer;
    private final KothArena arena;
    private final boolean isEntry;
    private final Inventory inventory;

    public ActionListMenu(Dradeza plugin, Player viewer, KothArena arena, boolean isEntry) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.arena = arena;
        this.isEntry = isEntry;
        // The title follows isEntry, the same flag that picks which list is shown and edited.
        this.inventory = Bukkit.createInventory(this, 54, FormatUtils.format(isEntry ? "Entry Actions" : "Exit Actions"));
        setup();
    }

    private void setup() {
        // Clearing first lets a redraw after a removal drop the item left in the last used slot.
        inventory.clear();
        List<String> actions = isEntry ? arena.getEntryActions() : arena.getExitActions();

        // The cap of 45 keeps actions off the bottom button row; any action beyond 45 is neither
        // shown nor removable here.
        for (int i = 0; i < actions.size() && i < 45; i++) {
            String action = actions.get(i);
            ItemStack item = new ItemStack(Material.PAPER);
            ItemMeta meta = item.getItemMeta();
            meta.displayName(FormatUtils.format("<!italic><aqua><b>Action #" + (i + 1) + "</b></aqua>"));
            List<Component> lore = new ArrayList<>();
            lore.add(FormatUtils.format("<!italic><gray>" + action + "</gray>"));
            // An empty line serves as a spacer between the action text and the hint.
            lore.add(FormatUtils.format(""));
            lore.add(FormatUtils.format("<!italic><dark_gray>» <#FF0000>Left-Click</#FF0000> <gray>to remove</gray>"));
            meta.lore(lore);
            item.setItemMeta(meta);
            inventory.setItem(i, item);
        }

        ItemStack addBtn = new ItemStack(Material.EMERALD);
        ItemMeta addMeta = addBtn.getItemMeta();
        addMeta.displayName(FormatUtils.format("<!italic><#00FF00><b>+ Add New Action</b></#00FF00>"));
        addBtn.setItemMeta(addMeta);
        inventory.setItem(49, addBtn);

        ItemStack backBtn = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backBtn.getItemMeta();
        backMeta.displayName(FormatUtils.format("<!italic><#FF0000><b>Go Back</b></#FF0000>"));
        backBtn.setItemMeta(backMeta);
        inventory.setItem(45, backBtn);

        // The filler runs last so that only slots still empty receive it.
        GuiUtils.fillEmptySlots(plugin, inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Raw slots 0–53 belong to this menu and higher ones to the player's inventory, so the
        // checks below react only to the menu.
        int slot = event.getRawSlot();
        if (slot == 45) {
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-error");
            viewer.openInventory(new ArenaSettingsMenu(plugin, viewer, arena).getInventory());
        } else if (slot == 49) {
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            viewer.openInventory(new ActionTypeMenu(plugin, viewer, arena, isEntry).getInventory());
        } else if (slot >= 0 && slot < 45) {
            List<String> actions = isEntry ? arena.getEntryActions() : arena.getExitActions();
            // Filler slots past the end of the list are ignored.
            if (slot < actions.size()) {
                // remove(int) removes by index; slot i holds action i because setup draws them in
                // order.
                actions.remove(slot);
                plugin.getKothManager().saveArena(arena);
                SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
                // The redraw shifts later actions up one slot, matching their new indexes.
                setup();
            }
        }
    }
}
