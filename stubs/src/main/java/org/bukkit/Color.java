// Stand-in for org.bukkit.Color: the two dust colours Dradeza uses.
package org.bukkit;

/**
 * Only two constants exist, and toString gives the colour's name rather than Bukkit's numeric
 * form.
 */
public final class Color {
    public static final Color RED = new Color("red", 255, 0, 0);
    public static final Color GREEN = new Color("green", 0, 255, 0);

    private final String name;
    private final int red, green, blue;

    private Color(String name, int red, int green, int blue) {
        this.name = name;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() { return red; }
    public int getGreen() { return green; }
    public int getBlue() { return blue; }

    @Override
    public String toString() { return name; }
}
