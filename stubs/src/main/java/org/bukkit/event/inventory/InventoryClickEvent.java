// Stand-in for org.bukkit.event.inventory.InventoryClickEvent: a click in an open window.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Raw slots count the top inventory first, then the player's 36 slots in their own order; -999 is outside. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, InventoryAction action) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
        this.action = action;
    }

    public Inventory getInventory() { return view.getTopInventory(); }
    public int getRawSlot() { return rawSlot; }
    public InventoryAction getAction() { return action; }
    public boolean isLeftClick() { return click.isLeftClick(); }
    public boolean isRightClick() { return click.isRightClick(); }
    public boolean isShiftClick() { return click.isShiftClick(); }

    public Inventory getClickedInventory() {
        if (rawSlot < 0) return null;
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    /** The index within the clicked inventory. */
    public int getSlot() {
        int top = view.getTopInventory().getSize();
        // In this stub the first raw slot below the top maps to player slot 0, whereas Bukkit maps
        // it to slot 9 and puts the hotbar last.
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    public ItemStack getCurrentItem() {
        Inventory inv = getClickedInventory();
        return inv == null ? null : inv.getItem(getSlot());
    }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
