/*
 * Runs a full capture with a fixed reward list and checks how rewards are rolled and delivered,
 * and that an event without a winner pays nothing. REWARDS mixes two item rewards that always pay,
 * an item with chance 0, and a command that stops the arena using the winner's name. sec advances
 * whole seconds and returns only the console lines logged during them.
 */
package com.dradeza.rewards;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LootManagerTest extends ServerTest {

    private static final String REWARDS = "rewards: [{chance: 100, item: {type: DIAMOND, amount: 2}},"
            + " {chance: 0, item: {type: EMERALD, amount: 1}}, {chance: 100, item: {type: GOLD_INGOT, amount: 3}},"
            + " {chance: 100, command: 'koth stop %player%'}]";

    private String sec(int n) {
        int from = server.output().size();
        server.tick(20 * n);
        return joined(new ArrayList<>(server.output().subList(from, server.output().size())));
    }

    @Test // J12: 35 of 36 slots are full, so the diamonds fit and the gold overflows at the winner's feet
    void j12RewardsRollGiveDropAndRunCommands() throws IOException {
        arena("hill", REWARDS);
        Player a = server.join("Alice");
        // 2240 stone is 35 stacks of 64, filling every slot but one.
        run("give Alice STONE 2240");
        run("koth start hill");
        // Seven seconds cover the five-second capture and the reward handling that follows.
        String out = sec(7);
        assertTrue(out.contains("captured by Alice"));
        assertTrue(out.contains("(drop) GOLD_INGOT x3 at " + a.getLocation()), out);
        assertTrue(out.contains("✔ Stopped: Alice"));
        String inv = run("inv Alice self");
        // The diamonds take the one free slot, 35.
        assertTrue(inv.contains("35 DIAMOND x2"), inv);
        assertFalse(inv.contains("EMERALD") || out.contains("EMERALD"));
    }

    @Test // J12: an event nobody won gives no rewards and no stats
    void noWinnerNoRewards() throws IOException {
        arena("hill", "mode: SCORE", REWARDS);
        server.join("Alice");
        // The player waits outside the box, so the SCORE event ends with no points and no winner.
        run("tp Alice 50 64 50");
        run("koth start hill");
        String out = sec(7);
        assertTrue(out.contains("captured by Nobody"));
        assertFalse(out.contains("(drop)") || out.contains("Stopped:"));
        assertTrue(run("koth top").contains("No data yet"));
    }
}
