// Stand-in for org.bukkit.inventory.Inventory: numbered slots owned by a holder, with a title.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final InventoryHolder holder;
    private final Component title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    public Component title() { return title; }

    /** The stack in the slot (the stored object itself), or null when the slot is empty. */
    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType().isAir() ? null : item;
    }

    public void clear() { java.util.Arrays.fill(items, null); }

    /**
     * Puts copies of the stacks into similar stacks up to their maximum size, then into empty slots.
     * Returns what did not fit, keyed by the index of the argument.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack s = stacks[i];
            int amount = s.getAmount();
            int max = s.getMaxStackSize();
            for (int j = 0; j < items.length && amount > 0; j++) {
                ItemStack here = items[j];
                if (here != null && here.isSimilar(s) && here.getAmount() < max) {
                    int moved = Math.min(amount, max - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int j = 0; j < items.length && amount > 0; j++) {
                if (items[j] == null) {
                    ItemStack put = s.clone();
                    put.setAmount(Math.min(amount, max));
                    items[j] = put;
                    amount -= put.getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = s.clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }
}
