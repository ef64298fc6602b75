// Stand-in for org.bukkit.scoreboard.Scoreboard: objectives with scores, and teams.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, Criteria criteria, Component displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        // The objective keeps neither its name nor the criteria argument, unlike Bukkit, where the
        // objective reports both.
        Objective o = new Objective(this, displayName);
        objectives.put(name, o);
        return o;
    }

    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    /** Every entry that has a score in some objective. */
    public Set<String> getEntries() {
        Set<String> all = new LinkedHashSet<>();
        for (Objective o : objectives.values()) all.addAll(o.scores.keySet());
        return all;
    }

    public void resetScores(String entry) {
        for (Objective o : objectives.values()) o.scores.remove(entry);
    }

    public Team getTeam(String name) { return teams.get(name); }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team t = new Team();
        teams.put(name, t);
        return t;
    }

    public Team getEntryTeam(String entry) {
        return teams.values().stream().filter(t -> t.hasEntry(entry)).findFirst().orElse(null);
    }

    void clearSlot(DisplaySlot slot, Objective keep) {
        for (Objective o : objectives.values()) if (o != keep && o.getDisplaySlot() == slot) o.slot = null;
    }
}
