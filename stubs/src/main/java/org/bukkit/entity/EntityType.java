// Stand-in for org.bukkit.entity.EntityType.
package org.bukkit.entity;

public enum EntityType { FIREWORK_ROCKET }
