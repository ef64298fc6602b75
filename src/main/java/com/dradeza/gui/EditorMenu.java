/*
 * Shows a 27-slot list of arenas, one button per arena in the order getArenas returns them, and
 * opens an ArenaSettingsMenu for the arena whose button is clicked. setup runs only in the
 * constructor, so the list reflects the arenas as they were when the menu was built;
 * ArenaSettingsMenu's back button builds a new EditorMenu rather than reusing one. A click is
 * resolved back to an arena through the button's display name.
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
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EditorMenu implements KothGuiHolder {

    private final Inventory inventory;
    private final Dradeza plugin;
    private final Player viewer;

    public EditorMenu(Dradeza plugin, Player viewer) {
        this.plugin = plugin;
        this.viewer = viewer;

        this.inventory = Bukkit.createInventory(this, 27,
                FormatUtils.format("<!italic><dark_gray>KoTH Editor</dark_gray>"));
        setup();
    }

    private void setup() {
        int slot = 0;
        for (KothArena arena : plugin.getKothManager().getArenas()) {
            // Arenas beyond the 27th get no button and cannot be reached from this menu.
            if (slot >= inventory.getSize())
                break;

            // Uses the arena's crate material as the icon, falling back to a chest when it is
            // null.
            ItemStack item = new ItemStack(
                    arena.getCrateMaterial() != null ? arena.getCrateMaterial() : Material.CHEST);
            ItemMeta meta = item.getItemMeta();
            meta.displayName(FormatUtils.format("<!italic><aqua><b>" + arena.getName() + "</b></aqua>"));

            List<Component> lore = new ArrayList<>();
            lore.add(FormatUtils.format("<!italic><dark_gray>Arena Info</dark_gray>"));
            lore.add(FormatUtils.format(""));
            lore.add(FormatUtils.format("<!italic><aqua>⭐ <white>Mode: <aqua>" + arena.getMode().name() + "</aqua>"));
            lore.add(FormatUtils
                    .format("<!italic><aqua>⏳ <white>Capture Time: <aqua>" + arena.getCaptureTime() + "s</aqua>"));
            lore.add(FormatUtils.format(""));
            lore.add(FormatUtils.format("<!italic><dark_gray>» <aqua>Click</aqua> <gray>to edit settings</gray>"));

            meta.lore(lore);
            item.setItemMeta(meta);
            inventory.setItem(slot, item);
            slot++;
        }

        GuiUtils.fillEmptySlots(plugin, inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        if (event.getClickedInventory() != null && !event.getInventory().equals(event.getClickedInventory()))
            return;
        // A click on a slot with no item does nothing.
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
            return;

        ItemMeta meta = event.getCurrentItem().getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            // Arenas are identified by the plain text of the item name
            String plainName = PlainTextComponentSerializer.plainText().serialize(meta.displayName());
            // The lookup succeeds only when the trimmed plain text of the formatted name equals a
            // stored arena name. When getArena returns null, the click does nothing.
            KothArena arena = plugin.getKothManager().getArena(plainName.trim());

            if (arena != null) {
                SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
                viewer.openInventory(new ArenaSettingsMenu(plugin, viewer, arena).getInventory());
            }
        }
    }
}
