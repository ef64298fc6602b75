/*
 * A plugin menu is an InventoryHolder that handles its own click events and may handle close
 * events, which do nothing by default.
 */
package com.dradeza.gui;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryHolder;

public interface KothGuiHolder extends InventoryHolder {
    void onClick(InventoryClickEvent event);
    default void onClose(InventoryCloseEvent event) {}
}
