// Stand-in for org.bukkit.World: a named world that prints what is spawned or dropped in it.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Integer> dust = new TreeMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

    public Block getBlockAt(int x, int y, int z) { return new Block(new Location(this, x, y, z)); }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).map(p -> (Player) p).toList();
    }

    /** Dust particles are counted by colour; the console's "particles" verb reads and clears the counts. */
    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, T data) {
        String key = data instanceof Particle.DustOptions d ? d.getColor().toString() : particle.name().toLowerCase();
        dust.merge(key, count, Integer::sum);
    }

    public Map<String, Integer> getParticleCounts() { return dust; }

    public void dropItemNaturally(Location loc, ItemStack item) {
        System.out.println("(drop) " + item.getType() + " x" + item.getAmount() + " at " + loc);
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        Location at = loc.clone();
        System.out.println("(" + (type == EntityType.FIREWORK_ROCKET ? "firework" : type.name()) + ") " + at);
        return () -> at;
    }

    /** Players in this world within 16 blocks per unit of volume hear the sound. */
    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        double range = 16.0 * Math.max(1f, volume);
        for (Player p : getPlayers()) {
            if (p.getLocation().distanceSquared(loc) <= range * range) p.playSound(loc, sound, volume, pitch);
        }
    }
}
