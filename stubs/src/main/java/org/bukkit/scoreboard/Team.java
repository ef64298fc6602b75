// Stand-in for org.bukkit.scoreboard.Team: entries with a prefix and a suffix.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;

public class Team {
    private final Set<String> entries = new LinkedHashSet<>();
    private Component prefix = Component.empty();
    private Component suffix = Component.empty();

    Team() {}

    /**
     * Unlike Bukkit, adding an entry here does not remove it from other teams.
     */
    public void addEntry(String entry) { entries.add(entry); }
    public boolean hasEntry(String entry) { return entries.contains(entry); }
    public Component prefix() { return prefix; }
    public void prefix(Component c) { prefix = c; }
    public Component suffix() { return suffix; }
    public void suffix(Component c) { suffix = c; }
}
