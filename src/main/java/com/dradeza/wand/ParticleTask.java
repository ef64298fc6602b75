/*
 * Each time it runs, draws box outlines from dust particles: green for every player whose two wand
 * corners lie in the same world, and red for each active event whose arena is set to show
 * particles. It reads the corner maps from WandManager and the event list from the plugin's event
 * manager at call time, so it keeps no state of its own between runs.
 */
package com.dradeza.wand;

import com.dradeza.Dradeza;
import com.dradeza.engine.KothEvent;
import com.dradeza.koth.KothArena;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;

public class ParticleTask implements Runnable {
    private final WandManager wandManager;
    private final Dradeza plugin;

    public ParticleTask(WandManager wandManager, Dradeza plugin) {
        this.wandManager = wandManager;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Red marks live arena zones and green marks wand selections, so the two kinds of box can
        // be told apart.
        Particle.DustOptions dustRed = new Particle.DustOptions(Color.RED, 1.0f);
        Particle.DustOptions dustGreen = new Particle.DustOptions(Color.GREEN, 1.0f);

        // Draw selection boxes for players with both corners set in the same world
        wandManager.getActiveSelectionsA().forEach((uuid, locA) -> {
            // Iteration is driven by the A map, so a player with only corner B set is never
            // visited, and one with only A is skipped by the null check; cross-world pairs are
            // skipped because drawCuboid spawns everything in a single world.
            Location locB = wandManager.getActiveSelectionsB().get(uuid);
            if (locB != null && locA.getWorld().equals(locB.getWorld())) {
                drawCuboid(locA, locB, dustGreen);
            }
        });

        // Draw zones of active events whose arena shows particles
        for (KothEvent event : plugin.getEventManager().getActiveEvents()) {
            KothArena arena = event.getArena();
            if (arena.isShowParticles()) {
                drawCuboid(arena.getCornerA(), arena.getCornerB(), dustRed);
            }
        }
    }

    /**
     * Treats each location as a block and adds 1 to the maxima so the outline wraps the far block
     * too: corners at x=10 and x=12 give minX 10 and maxX 13, enclosing blocks 10, 11 and 12. All
     * particles go into loc1's world.
     */
    private void drawCuboid(Location loc1, Location loc2, Particle.DustOptions color) {
        World w = loc1.getWorld();
        double minX = Math.min(loc1.getX(), loc2.getX());
        double minY = Math.min(loc1.getY(), loc2.getY());
        double minZ = Math.min(loc1.getZ(), loc2.getZ());
        double maxX = Math.max(loc1.getX(), loc2.getX()) + 1;
        double maxY = Math.max(loc1.getY(), loc2.getY()) + 1;
        double maxZ = Math.max(loc1.getZ(), loc2.getZ()) + 1;

        // Draw the twelve edges of the box, one particle every half block
        for (double x = minX; x <= maxX; x+=0.5) {
            w.spawnParticle(Particle.DUST, x, minY, minZ, 1, color);
            w.spawnParticle(Particle.DUST, x, maxY, minZ, 1, color);
            w.spawnParticle(Particle.DUST, x, minY, maxZ, 1, color);
            w.spawnParticle(Particle.DUST, x, maxY, maxZ, 1, color);
        }
        for (double y = minY; y <= maxY; y+=0.5) {
            w.spawnParticle(Particle.DUST, minX, y, minZ, 1, color);
            w.spawnParticle(Particle.DUST, maxX, y, minZ, 1, color);
            w.spawnParticle(Particle.DUST, minX, y, maxZ, 1, color);
            w.spawnParticle(Particle.DUST, maxX, y, maxZ, 1, color);
        }
        for (double z = minZ; z <= maxZ; z+=0.5) {
            w.spawnParticle(Particle.DUST, minX, minY, z, 1, color);
            w.spawnParticle(Particle.DUST, maxX, minY, z, 1, color);
            w.spawnParticle(Particle.DUST, minX, maxY, z, 1, color);
            w.spawnParticle(Particle.DUST, maxX, maxY, z, 1, color);
        }
    }
}
