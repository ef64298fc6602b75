// Stand-in for org.bukkit.inventory.ItemStack: a material, an amount and optional meta.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private static final MiniMessage MM = MiniMessage.miniMessage();

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    public boolean hasItemMeta() { return meta != null; }

    /** A copy of the meta (null for AIR); changes count only after setItemMeta. */
    public ItemMeta getItemMeta() {
        return type.isAir() ? null : meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta m) {
        meta = m == null ? null : m.clone();
        return true;
    }

    /** Same material and same meta; the amount may differ. */
    public boolean isSimilar(ItemStack o) {
        return o != null && o.type == type && metaOrEmpty().equals(o.metaOrEmpty());
    }

    private ItemMeta metaOrEmpty() { return meta == null ? new ItemMeta() : meta; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && s.amount == amount && isSimilar(s);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, metaOrEmpty()); }

    @Override
    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.meta = meta == null ? null : meta.clone();
        return c;
    }

    /** A plain map: type, amount, and meta with name and lore as MiniMessage text when set. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        // Always writes the amount, unlike Bukkit, which leaves it out when it is 1 and also
        // writes a data version.
        map.put("amount", amount);
        // Only the name and lore are written, as MiniMessage text, and persistent data is dropped,
        // so a round trip through deserialize loses it, whereas Bukkit stores the whole meta
        // object.
        if (meta != null && (meta.hasDisplayName() || meta.hasLore())) {
            Map<String, Object> m = new LinkedHashMap<>();
            if (meta.hasDisplayName()) m.put("name", MM.serialize(meta.displayName()));
            if (meta.hasLore()) m.put("lore", meta.lore().stream().map(MM::serialize).toList());
            map.put("meta", m);
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        Object amount = map.get("amount");
        ItemStack item = new ItemStack(Material.valueOf(String.valueOf(map.get("type"))),
                amount instanceof Number n ? n.intValue() : 1);
        if (map.get("meta") instanceof Map<?, ?> m) {
            ItemMeta meta = item.getItemMeta();
            if (m.get("name") != null) meta.displayName(MM.deserialize(m.get("name").toString()));
            if (m.get("lore") instanceof List<?> lore) {
                List<Component> lines = new ArrayList<>();
                for (Object line : lore) lines.add(MM.deserialize(String.valueOf(line)));
                meta.lore(lines);
            }
            item.setItemMeta(meta);
        }
        return item;
    }
}
