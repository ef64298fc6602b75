/*
 * A 27-slot picker for the kind of action to add. Slots 10, 12, 14 and 16 map to the prefixes
 * [message], [console], [player] and [sound]. Clicking one closes the menu and starts a chat
 * prompt. The prompt's callback joins the prefix with the typed text, appends it to the entry or
 * exit list, saves the arena and reopens ActionListMenu. Slot 18 goes back without changes.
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

public class ActionTypeMenu implements KothGuiHolder {
    private final Dradeza plugin;
    private final Player viewer;
    private final KothArena arena;
    private final boolean isEntry;
    private final Inventory inventory;

    public ActionTypeMenu(Dradeza plugin, Player viewer, KothArena arena, boolean isEntry) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.arena = arena;
        this.isEntry = isEntry;
        this.inventory = Bukkit.createInventory(this, 27, FormatUtils.format("Select Action Type"));
        setup();
    }

    private void setup() {
        inventory.setItem(10, createItem(Material.OAK_SIGN, "<!italic><aqua><b>Message Action</b></aqua>",
                "<!italic><gray>Send a chat message to</gray>", "<!italic><gray>the player.</gray>",
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to add</gray>"));
        inventory.setItem(12, createItem(Material.COMMAND_BLOCK, "<!italic><aqua><b>Console Command</b></aqua>",
                "<!italic><gray>Run a command from the</gray>", "<!italic><gray>console. Use %player%.</gray>",
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to add</gray>"));
        inventory.setItem(14, createItem(Material.PLAYER_HEAD, "<!italic><aqua><b>Player Command</b></aqua>",
                "<!italic><gray>Force the player to run</gray>", "<!italic><gray>a command.</gray>",
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to add</gray>"));
        inventory.setItem(16, createItem(Material.NOTE_BLOCK, "<!italic><aqua><b>Sound Action</b></aqua>",
                "<!italic><gray>Play a sound effect</gray>", "<!italic><gray>for the player.</gray>",
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to add</gray>"));

        // Calling with no lore lines leaves the back button without lore.
        inventory.setItem(18, createItem(Material.ARROW, "<!italic><#FF0000><b>Go Back</b></#FF0000>"));

        GuiUtils.fillEmptySlots(plugin, inventory);
    }

    /**
     * Each lore string is formatted separately, so "" becomes a blank line.
     */
    private ItemStack createItem(Material mat, String name, String... loreLines) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(FormatUtils.format(name));
        // Lore is set only when lines were given.
        if (loreLines.length > 0) {
            List<Component> lore = new ArrayList<>();
            for (String line : loreLines) lore.add(FormatUtils.format(line));
            meta.lore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Raw slots below 27 are this menu; any other slot matches no case below.
        int slot = event.getRawSlot();

        if (slot == 18) {
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-error");
            viewer.openInventory(new ActionListMenu(plugin, viewer, arena, isEntry).getInventory());
            // Returning here keeps the back button out of the prefix logic.
            return;
        }

        // Both stay null for any unlisted slot, so those clicks do nothing.
        String prefix = null;
        String prompt = null;

        if (slot == 10) {
            // The prefix ends in a space: typing "hello" stores "[message] hello".
            prefix = "[message] ";
            prompt = "<green>Type the message you want to send in chat. (Type 'cancel' to abort)</green>";
        } else if (slot == 12) {
            prefix = "[console] ";
            prompt = "<green>Type the console command without the slash (e.g. 'effect give %player% speed'). (Type 'cancel' to abort)</green>";
        } else if (slot == 14) {
            prefix = "[player] ";
            prompt = "<green>Type the player command without the slash (e.g. 'spawn'). (Type 'cancel' to abort)</green>";
        } else if (slot == 16) {
            prefix = "[sound] ";
            prompt = "<green>Type the sound name (e.g. 'ENTITY_EXPERIENCE_ORB_PICKUP'). (Type 'cancel' to abort)</green>";
        }

        if (prefix != null) {
            // The lambda needs an effectively final copy.
            final String finalPrefix = prefix;
            // The menu is closed before the prompt starts so the player can type in chat.
            viewer.closeInventory();
            plugin.getChatPromptManager().startPrompt(viewer, prompt, input -> {
                String fullAction = finalPrefix + input;
                // The list is picked inside the callback, when the input arrives, using the menu's
                // isEntry.
                List<String> actions = isEntry ? arena.getEntryActions() : arena.getExitActions();
                actions.add(fullAction);
                plugin.getKothManager().saveArena(arena);
                viewer.sendMessage(FormatUtils.format("<green>Action added successfully!</green>"));
                // A fresh ActionListMenu opens so the new action appears at the end of the list.
                viewer.openInventory(new ActionListMenu(plugin, viewer, arena, isEntry).getInventory());
            });
        }
    }
}
