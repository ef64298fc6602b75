// Stand-in for org.bukkit.inventory.meta.ItemMeta: display name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * A class you can construct here, while in Bukkit ItemMeta is an interface.
 */
public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore;
    private PersistentDataContainer data = new PersistentDataContainer();

    public boolean hasDisplayName() { return displayName != null; }
    public Component displayName() { return displayName; }
    public void displayName(Component name) { displayName = name; }

    public boolean hasLore() { return lore != null; }
    /** A copy of the lore lines, or null when there is none. */
    public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }
    public void lore(List<Component> lines) { lore = lines == null || lines.isEmpty() ? null : new ArrayList<>(lines); }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public ItemMeta clone() {
        ItemMeta c = new ItemMeta();
        c.displayName = displayName;
        c.lore = lore == null ? null : new ArrayList<>(lore);
        c.data = data.copy();
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && Objects.equals(m.displayName, displayName) && Objects.equals(m.lore, lore)
                && m.data.equals(data);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, data); }
}
