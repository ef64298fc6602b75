/*
 * Turns clicks on a block with the wand into corner selections, left click for corner A and right
 * click for corner B, each confirmed by a chat message.
 */
package com.dradeza.wand;

import com.dradeza.Dradeza;
import com.dradeza.utils.FormatUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SelectionListener implements Listener {

    private final Dradeza plugin;
    private final WandManager wandManager;

    public SelectionListener(Dradeza plugin, WandManager wandManager) {
        this.plugin = plugin;
        this.wandManager = wandManager;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Clicks with other items, and wand clicks in the air (no clicked block), pass through
        // untouched.
        if (!wandManager.isWand(e.getItem())) return;
        if (e.getClickedBlock() == null) return;

        // Cancelled before the action is checked, so the golden axe's normal use on the block
        // never goes ahead.
        e.setCancelled(true);

        if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
            // The stored block location is what ParticleTask reads on its next run.
            wandManager.setCornerA(e.getPlayer(), e.getClickedBlock().getLocation());
            e.getPlayer().sendMessage(FormatUtils.format("<!italic><#00FF00>✔ <white>Corner A set!</white>"));
        } else if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            wandManager.setCornerB(e.getPlayer(), e.getClickedBlock().getLocation());
            e.getPlayer().sendMessage(FormatUtils.format("<!italic><#00FF00>✔ <white>Corner B set!</white>"));
        }
    }
}
