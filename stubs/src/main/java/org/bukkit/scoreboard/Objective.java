// Stand-in for org.bukkit.scoreboard.Objective: named scores shown in a display slot.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

/**
 * A class here, not an interface as in Bukkit, and with no name or criteria.
 */
public class Objective {
    private final Scoreboard board;
    private final Component displayName;
    final Map<String, Integer> scores = new LinkedHashMap<>();
    DisplaySlot slot;

    Objective(Scoreboard board, Component displayName) {
        this.board = board;
        this.displayName = displayName;
    }

    public Component displayName() { return displayName; }
    public DisplaySlot getDisplaySlot() { return slot; }

    public void setDisplaySlot(DisplaySlot s) {
        board.clearSlot(s, this);
        slot = s;
    }

    public Score getScore(String entry) { return new Score(this, entry); }

    /** The entries with a score, highest score first. */
    public java.util.List<String> getEntriesByScore() {
        return scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(Map.Entry::getKey).toList();
    }
}
