package com.dradeza.rewards;

import org.bukkit.inventory.ItemStack;

/**
 * One reward of an arena: an item or a console command, rolled with a chance in percent.
 */
public class LootEntry {
    private final ItemStack item;
    private final String command;
    private final double chance;

    public LootEntry(ItemStack item, String command, double chance) {
        this.item = item;
        this.command = command;
        this.chance = chance;
    }

    public ItemStack getItem() { return item; }
    public String getCommand() { return command; }
    public double getChance() { return chance; }

    /** A reward with a non-empty command runs that command instead of giving its item. */
    public boolean isCommand() { return command != null && !command.isEmpty(); }
}
