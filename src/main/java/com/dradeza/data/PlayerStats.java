/*
 * Mutable per-player record keyed by a fixed UUID, holding a capture count and a running score
 * that the increment and add methods change in place without any synchronization.
 */
package com.dradeza.data;

import java.util.UUID;

public class PlayerStats {
    private final UUID uuid;
    private int captures;
    private int totalScore;

    public PlayerStats(UUID uuid, int captures, int totalScore) {
        this.uuid = uuid;
        this.captures = captures;
        this.totalScore = totalScore;
    }

    public UUID getUuid() { return uuid; }
    public int getCaptures() { return captures; }
    public void setCaptures(int captures) { this.captures = captures; }
    public int getTotalScore() { return totalScore; }
    public void setTotalScore(int totalScore) { this.totalScore = totalScore; }
    public void incrementCaptures() { this.captures++; }
    public void addScore(int score) { this.totalScore += score; }
}
