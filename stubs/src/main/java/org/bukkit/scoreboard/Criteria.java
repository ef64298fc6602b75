// Stand-in for org.bukkit.scoreboard.Criteria: the dummy criterion only.
package org.bukkit.scoreboard;

public final class Criteria {
    public static final Criteria DUMMY = new Criteria();

    private Criteria() {}
}
