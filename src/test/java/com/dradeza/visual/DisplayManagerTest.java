/*
 * Checks the sidebar and boss bar shown to a player near running arenas: the nearest arena within
 * visual-range is shown, and leaving range gives back the scoreboard the player had before. A
 * second test turns the boss bar off for one arena and checks that the sidebar stays.
 */
package com.dradeza.visual;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

class DisplayManagerTest extends ServerTest {

    @Test // J22: hill is centred at (5,67,5), far (its pos lines override the base box) at (45,67,45); range 40
    void j22NearestArenaInRangeThenEarlierBoardBack() throws IOException {
        config("visual-range", "40");
        arena("hill");
        arena("far", "pos1: {world: world, x: 40.0, y: 64.0, z: 40.0}", "pos2: {world: world, x: 50.0, y: 70.0, z: 50.0}");
        Player a = server.join("Alice");
        // A scoreboard set before any arena shows; its identity is checked when it comes back.
        Scoreboard own = Bukkit.getScoreboardManager().getNewScoreboard();
        a.setScoreboard(own);
        // At 20,67,20 hill's centre is about 21.2 away and far's about 35.4, so both are in range
        // and hill is nearest.
        run("tp Alice 20 67 20");
        run("koth start hill");
        run("koth start far");
        server.tick(20);
        String board = run("board Alice");
        assertTrue(board.contains("(board) KoTH") && board.contains("Arena: hill") && board.contains("Capper: None"), board);
        // The bar shows the full 00:05, no capper and progress 1.0.
        assertTrue(board.contains("(bossbar) hill » 00:05 | None | 1.0 | RED"), board);
        assertNotSame(own, a.getScoreboard());
        // At 30,67,30 the distances swap, hill about 35.4 and far about 21.2, so far is shown.
        run("tp Alice 30 67 30");
        server.tick(20);
        assertTrue(run("board Alice").contains("Arena: far"));
        // At 100,64,100 both centres are more than 40 away, hill about 134 and far about 78.
        run("tp Alice 100 64 100");
        server.tick(20);
        // The very scoreboard object set earlier is back, and no boss bar remains.
        assertSame(own, a.getScoreboard());
        assertTrue(a.shownBossBars().isEmpty());
    }

    @Test // J22 and issue 7: bossbar: false hides the boss bar, the sidebar stays (with the score row in SCORE mode)
    void arenaBossBarOffKeepsSidebar() throws IOException {
        arena("hill", "bossbar: false", "mode: SCORE");
        Player a = server.join("Alice");
        run("koth start hill");
        server.tick(40);
        String board = run("board Alice");
        // After 40 ticks in SCORE mode the score row shows 1, even though the boss bar is off.
        assertTrue(board.contains("Arena: hill") && board.contains("Your Score: 1"), board);
        assertFalse(board.contains("(bossbar)"));
        assertTrue(a.shownBossBars().isEmpty());
    }
}
