/*
 * Lists an arena's rewards in a 54-slot menu and routes clicks to the screens that change them.
 * The top five rows show up to 45 rewards in list order. Command rewards appear as command blocks,
 * and item rewards appear as a copy of the item with extra lore. The bottom row holds the back,
 * add-item and add-command buttons at slots 45, 48 and 50. A click on a reward slot opens
 * RewardSettingsMenu for the entry at the same list index. Every path back here builds a new
 * LootMenu, so the display is always rebuilt from arena.getRewards().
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
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LootMenu implements KothGuiHolder {
    private final Inventory inventory;
    private final Dradeza plugin;
    private final Player viewer;
    private final KothArena arena;

    public LootMenu(Dradeza plugin, Player viewer, KothArena arena) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.arena = arena;
        // Six rows: five for rewards and one for the buttons.
        this.inventory = Bukkit.createInventory(this, 54, FormatUtils.format("<!italic><dark_gray>Loot: " + arena.getName() + "</dark_gray>"));
        setup();
    }

    private void setup() {
        inventory.clear();
        List<LootEntry> rewards = arena.getRewards();
        int slot = 0;
        // Only the first 45 rewards are shown; with 50 rewards, indices 45 to 49 get no slot and
        // cannot be opened from this menu.
        for (int i = 0; i < rewards.size() && slot < 45; i++) {
            LootEntry entry = rewards.get(i);
            ItemStack displayItem;
            
            // Command entries are drawn as a command block that shows the command with a leading
            // "/" and the chance with "%".
            if (entry.isCommand()) {
                displayItem = new ItemStack(Material.COMMAND_BLOCK);
                ItemMeta meta = displayItem.getItemMeta();
                meta.displayName(FormatUtils.format("<!italic><aqua><b>Command Reward</b></aqua>"));
                List<Component> lore = new ArrayList<>();
                lore.add(FormatUtils.format("<!italic><dark_gray>Reward Data</dark_gray>"));
                lore.add(FormatUtils.format(""));
                lore.add(FormatUtils.format("<!italic><aqua>💬 <white>Command: <aqua>/" + entry.getCommand() + "</aqua>"));
                lore.add(FormatUtils.format("<!italic><aqua>🎲 <white>Chance: <aqua>" + entry.getChance() + "%</aqua>"));
                lore.add(FormatUtils.format(""));
                lore.add(FormatUtils.format("<!italic><dark_gray>» <aqua>Click</aqua> <gray>to edit</gray>"));
                meta.lore(lore);
                displayItem.setItemMeta(meta);
            } else {
                // The stored reward item is cloned so the lore added below changes only the
                // displayed copy.
                displayItem = entry.getItem().clone();
                ItemMeta meta = displayItem.getItemMeta();
                // Any lore the item already has is kept and the reward data is appended under it;
                // the null check covers lore() returning null.
                List<Component> lore = meta.hasLore() ? meta.lore() : new ArrayList<>();
                if (lore == null) lore = new ArrayList<>();
                lore.add(FormatUtils.format(""));
                lore.add(FormatUtils.format("<!italic><dark_gray>Reward Data</dark_gray>"));
                lore.add(FormatUtils.format("<!italic><aqua>🎲 <white>Chance: <aqua>" + entry.getChance() + "%</aqua>"));
                lore.add(FormatUtils.format(""));
                lore.add(FormatUtils.format("<!italic><dark_gray>» <aqua>Click</aqua> <gray>to edit</gray>"));
                meta.lore(lore);
                displayItem.setItemMeta(meta);
            }
            
            // slot goes up once per entry, so slot n always holds reward index n, which onClick
            // relies on.
            inventory.setItem(slot++, displayItem);
        }

        // Add Item Button (Chest)
        ItemStack addItem = new ItemStack(Material.CHEST);
        ItemMeta addMeta = addItem.getItemMeta();
        addMeta.displayName(FormatUtils.format("<!italic><green><b>+ Add Item Drop</b></green>"));
        addItem.setItemMeta(addMeta);
        inventory.setItem(48, addItem);

        // Add Command Button (Command Block)
        ItemStack addCmd = new ItemStack(Material.COMMAND_BLOCK);
        ItemMeta cmdMeta = addCmd.getItemMeta();
        cmdMeta.displayName(FormatUtils.format("<!italic><green><b>+ Add Command Reward</b></green>"));
        addCmd.setItemMeta(cmdMeta);
        inventory.setItem(50, addCmd);

        // Go Back Button
        ItemStack backItem = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.displayName(FormatUtils.format("<!italic><red><b>Go Back</b></red>"));
        backItem.setItemMeta(backMeta);
        inventory.setItem(45, backItem);

        GuiUtils.fillEmptySlots(plugin, inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Clicks in the player's own inventory return without cancelling; a click with no clicked
        // inventory falls through and is cancelled.
        if (event.getClickedInventory() != null && !event.getInventory().equals(event.getClickedInventory())) {
            return; // Player inventory clicked
        }

        // Cancelled so the display items and buttons cannot be taken out.
        event.setCancelled(true);
        int slot = event.getSlot();

        if (slot == 45) {
            // Go back to arena settings
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-error");
            viewer.openInventory(new ArenaSettingsMenu(plugin, viewer, arena).getInventory());
            return;
        }

        if (slot == 48) {
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            viewer.openInventory(new ItemAddMenu(plugin, viewer, arena).getInventory());
            return;
        }

        if (slot == 50) {
            // Add command reward
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            // The chat prompt takes over; this menu does nothing more until the callback runs.
            plugin.getChatPromptManager().startPrompt(
                viewer,
                "<!italic><#FB9E08>💬 <white>Please type the command in chat (without the /). Type <#FF0000>'cancel'</#FF0000> to cancel.</white>",
                input -> {
                    // The typed text is stored as the command, with a stone item and chance 100.0,
                    // then the arena is saved and a fresh LootMenu shows the new entry.
                    arena.getRewards().add(new LootEntry(new ItemStack(Material.STONE), input, 100.0));
                    plugin.getKothManager().saveArena(arena);
                    viewer.sendMessage(FormatUtils.format("<!italic><green>✔ Added command reward: /" + input));
                    viewer.openInventory(new LootMenu(plugin, viewer, arena).getInventory());
                }
            );
            return;
        }

        // The slot number is used directly as the reward index, in the 45 reward slots only, so
        // the bottom row's fillers open nothing.
        if (slot >= 0 && slot < 45 && slot < arena.getRewards().size()) {
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            // The entry object itself is passed on; RewardSettingsMenu later finds it again in the
            // list with indexOf.
            LootEntry entry = arena.getRewards().get(slot);
            viewer.openInventory(new RewardSettingsMenu(plugin, viewer, arena, entry).getInventory());
        }
    }

    @Override
    public void onClose(InventoryCloseEvent event) {
        // Nothing to do on close
    }
}
