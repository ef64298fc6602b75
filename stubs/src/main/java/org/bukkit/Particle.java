// Stand-in for org.bukkit.Particle: the dust particle and its options.
package org.bukkit;

public enum Particle {
    DUST;

    public static class DustOptions {
        private final Color color;

        public DustOptions(Color color, float size) {
            this.color = color;
        }

        public Color getColor() { return color; }
    }
}
