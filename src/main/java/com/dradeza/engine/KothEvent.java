/*
 * Mutable state of one running KoTH: remaining time, capper, contested flag, mode, per-player
 * scores, and fields for tug progress, dominant team, overtime, momentum and run time. The
 * constructor copies the capture time and mode from the arena, so later arena edits don't change a
 * running event. resetTime is the exception, because it reads the arena again.
 */
package com.dradeza.engine;

import com.dradeza.koth.KothArena;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class KothEvent {
    private final KothArena arena;
    private int timeRemaining;
    /**
     * The capper is stored as a UUID, so getCapper returns null while that player is offline.
     */
    private UUID capperId;
    private boolean contested = false;
    private KothMode mode;
    private int runTime = 0;
    
    public int getRunTime() { return runTime; }
    public void incrementRunTime() { this.runTime++; }
    
    // SCORE mode tracks UUID -> score count
    private final Map<UUID, Integer> scores = new HashMap<>();
    
    // TUG_OF_WAR progress
    private int tugProgress = 0;

    private String dominantTeam = null;

    private boolean overtime = false;
    private int momentumTicks = 0;

    public KothEvent(KothArena arena) {
        this.arena = arena;
        this.timeRemaining = arena.getCaptureTime();
        // The mode is copied once; setMode can later change it for this event only.
        this.mode = arena.getMode();
    }

    public KothArena getArena() { return arena; }
    public int getTimeRemaining() { return timeRemaining; }
    public void setTimeRemaining(int timeRemaining) { this.timeRemaining = timeRemaining; }
    public Player getCapper() { return capperId != null ? Bukkit.getPlayer(capperId) : null; }
    public void setCapper(Player capper) { this.capperId = capper != null ? capper.getUniqueId() : null; }
    public boolean isContested() { return contested; }
    public void setContested(boolean contested) { this.contested = contested; }
    public KothMode getMode() { return mode; }
    public void setMode(KothMode mode) { this.mode = mode; }
    public Map<UUID, Integer> getScores() { return scores; }
    
    public void incrementScore(Player p) {
        // A player's first point stores 1; each later call adds one.
        scores.put(p.getUniqueId(), scores.getOrDefault(p.getUniqueId(), 0) + 1);
    }

    public void decrementTime(int amount) {
        // Clamps at zero: 3 minus 5 leaves 0, not -2.
        timeRemaining = Math.max(0, timeRemaining - amount);
    }
    
    public void resetTime() {
        this.timeRemaining = arena.getCaptureTime();
    }
    
    /**
     * For example, 125 seconds gives "02:05"; 100 minutes or more prints three minute digits.
     */
    public String getFormattedTimeRemaining() {
        int m = timeRemaining / 60;
        int s = timeRemaining % 60;
        return String.format("%02d:%02d", m, s);
    }
    
    public int getTugProgress() { return tugProgress; }
    public void setTugProgress(int p) { this.tugProgress = p; }
    public String getDominantTeam() { return dominantTeam; }
    public void setDominantTeam(String t) { this.dominantTeam = t; }

    public boolean isOvertime() { return overtime; }
    public void setOvertime(boolean ot) { this.overtime = ot; }
    public int getMomentumTicks() { return momentumTicks; }
    public void setMomentumTicks(int m) { this.momentumTicks = m; }
    public void incrementMomentum() { this.momentumTicks++; }
}
