/*
 * Creates and recognises the selection wand and holds each player's two selection corners, keyed
 * by UUID. A wand is identified only by a byte flag in the item's persistent data under this
 * plugin's "wand" key, so a plain or renamed golden axe does not count. Corners live in two
 * concurrent maps that are set independently and removed together by clearSelection.
 */
package com.dradeza.wand;

import com.dradeza.Dradeza;
import com.dradeza.utils.FormatUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class WandManager {

    private final Dradeza plugin;
    private final Map<UUID, Location> cornerA = new ConcurrentHashMap<>();
    private final Map<UUID, Location> cornerB = new ConcurrentHashMap<>();
    private final NamespacedKey wandKey;

    public WandManager(Dradeza plugin) {
        this.plugin = plugin;
        this.wandKey = new NamespacedKey(plugin, "wand");
    }

    public void giveWand(Player p) {
        ItemStack wand = new ItemStack(Material.GOLDEN_AXE);
        ItemMeta meta = wand.getItemMeta();
        meta.displayName(FormatUtils.format("<!italic><aqua><b>KoTH Selection Wand</b></aqua>"));
        // Only the presence of this key is checked by isWand; the stored value 1 itself is never
        // read.
        meta.getPersistentDataContainer().set(wandKey, PersistentDataType.BYTE, (byte) 1);
        wand.setItemMeta(meta);

        p.getInventory().addItem(wand);
        // The message is the "prefix" text followed by "wand-given"; a missing key contributes an
        // empty string.
        p.sendMessage(FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + 
            plugin.getConfigManager().getMessages().getString("wand-given", "")));
    }

    public boolean isWand(ItemStack item) {
        // An empty hand (null) or an item without meta cannot carry the tag, so it is rejected
        // before the meta is read.
        if (item == null || !item.hasItemMeta()) return false;
        return item.getItemMeta().getPersistentDataContainer().has(wandKey, PersistentDataType.BYTE);
    }

    /**
     * Overwrites any earlier corner A and leaves B alone, so a new A can pair with an older B from
     * another world.
     */
    public void setCornerA(Player p, Location loc) {
        cornerA.put(p.getUniqueId(), loc);
    }

    public void setCornerB(Player p, Location loc) {
        cornerB.put(p.getUniqueId(), loc);
    }

    public Location getCornerA(Player p) {
        return cornerA.get(p.getUniqueId());
    }

    public Location getCornerB(Player p) {
        return cornerB.get(p.getUniqueId());
    }

    public void clearSelection(Player p) {
        cornerA.remove(p.getUniqueId());
        cornerB.remove(p.getUniqueId());
    }

    /**
     * Checks only that both corners exist, not that they share a world.
     */
    public boolean hasBothCorners(Player p) {
        return cornerA.containsKey(p.getUniqueId()) && cornerB.containsKey(p.getUniqueId());
    }

    /**
     * Returns the live map rather than a copy, so ParticleTask sees each change immediately.
     */
    public Map<UUID, Location> getActiveSelectionsA() {
        return cornerA;
    }

    public Map<UUID, Location> getActiveSelectionsB() {
        return cornerB;
    }
}
