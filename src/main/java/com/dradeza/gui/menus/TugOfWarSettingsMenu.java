/*
 * Builds a 54-slot inventory titled "Tug of War Settings" with this menu as its holder, clears it
 * and fills the empty slots through GuiUtils. Every click in it is cancelled.
 */
package com.dradeza.gui.menus;

import com.dradeza.Dradeza;
import com.dradeza.gui.KothGuiHolder;
import com.dradeza.koth.KothArena;
import com.dradeza.utils.FormatUtils;
import com.dradeza.utils.GuiUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class TugOfWarSettingsMenu implements KothGuiHolder {

    private final Inventory inventory;
    private final Dradeza plugin;
    private final Player viewer;
    private final KothArena arena;

    public TugOfWarSettingsMenu(Dradeza plugin, Player viewer, KothArena arena) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.arena = arena;
        // Passing this as the holder links the inventory back to this menu object.
        this.inventory = Bukkit.createInventory(this, 54,
                FormatUtils.format("<!italic><dark_gray>Tug of War Settings</dark_gray>"));
        setup();
    }

    private void setup() {
        inventory.clear();
        
        GuiUtils.fillEmptySlots(plugin, inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Cancelling the click stops players from taking or placing items in the menu.
        event.setCancelled(true);
    }
}
