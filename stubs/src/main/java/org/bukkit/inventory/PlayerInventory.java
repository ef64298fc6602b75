// Stand-in for org.bukkit.inventory.PlayerInventory: 36 slots, 0-8 being the hotbar.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory(Player owner) {
        // 36 slots, while Bukkit's player inventory adds armor and off-hand slots.
        super(owner, 36, Component.text(owner.getName() + "'s inventory"));
    }

    public int getHeldItemSlot() { return held; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = slot;
    }
}
