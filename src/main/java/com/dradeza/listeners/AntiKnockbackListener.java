/*
 * Cancels knockback that an entity deals to a player while the player stands inside the arena of
 * any active KoTH event whose arena has anti-knockback turned on.
 */
package com.dradeza.listeners;

import com.dradeza.Dradeza;
import com.dradeza.engine.KothEvent;
import com.destroystokyo.paper.event.entity.EntityKnockbackByEntityEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class AntiKnockbackListener implements Listener {

    private final Dradeza plugin;

    public AntiKnockbackListener(Dradeza plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST priority runs this after lower-priority handlers, and ignoreCancelled skips
     * knockback that is already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityKnockback(EntityKnockbackByEntityEvent event) {
        if (!(event.getEntity() instanceof Player))
            return;
        Player victim = (Player) event.getEntity();

        // Returns at the first matching event, so overlapping arenas cancel the event only once.
        for (KothEvent kothEvent : plugin.getEventManager().getActiveEvents()) {
            if (kothEvent.getArena().isAntiKnockback() && kothEvent.getArena().isInside(victim.getLocation())) {
                event.setCancelled(true);
                return;
            }
        }
    }
}
