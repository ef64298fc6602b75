// Stand-in for Paper's EntityKnockbackByEntityEvent: an entity about to be knocked back by another.
package com.destroystokyo.paper.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Unlike Paper's event, it holds no knockback strength, acceleration or handler list.
 */
public class EntityKnockbackByEntityEvent extends Event implements Cancellable {
    private final Entity entity;
    private final Entity hitBy;
    private boolean cancelled;

    public EntityKnockbackByEntityEvent(Entity entity, Entity hitBy) {
        this.entity = entity;
        this.hitBy = hitBy;
    }

    public Entity getEntity() { return entity; }
    public Entity getHitBy() { return hitBy; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
