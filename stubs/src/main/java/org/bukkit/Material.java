// Stand-in for org.bukkit.Material: the materials Dradeza and the console use, with their stack sizes.
package org.bukkit;

/**
 * A subset of Bukkit's materials; isAir matches AIR alone, as CAVE_AIR and VOID_AIR are absent.
 */
public enum Material {
    AIR, ARROW, BARRIER, BLAZE_POWDER, CHEST, CLOCK, COMMAND_BLOCK, COMPASS, DIAMOND, DIAMOND_SWORD(1), DIRT, EMERALD,
    ENDER_PEARL(16), EXPERIENCE_BOTTLE, FEATHER, FIREWORK_ROCKET, GOLD_INGOT, GOLDEN_APPLE, GOLDEN_AXE(1),
    GRAY_STAINED_GLASS_PANE, IRON_DOOR, IRON_INGOT, NAME_TAG, NETHERITE_CHESTPLATE(1), NOTE_BLOCK, OAK_DOOR,
    OAK_SIGN(16), PAPER, PLAYER_HEAD, REPEATER, STONE, TOTEM_OF_UNDYING(1), WITHER_SKELETON_SKULL;

    private final int maxStack;

    Material() { this(64); }
    Material(int maxStack) { this.maxStack = maxStack; }

    public int getMaxStackSize() { return maxStack; }
    public boolean isAir() { return this == AIR; }
}
