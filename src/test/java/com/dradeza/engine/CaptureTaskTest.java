package com.dradeza.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.junit.jupiter.api.Test;

class CaptureTaskTest extends ServerTest {

    private String sec(int n) {
        int from = server.output().size();
        server.tick(20 * n);
        return joined(new ArrayList<>(server.output().subList(from, server.output().size())));
    }

    /** Joins at spawn (0,64,0), which lies inside the test zone, or moves the player out. */
    private Player in(String name) {
        Player p = server.join(name);
        run("tp " + name + " 5 65 5");
        return p;
    }

    private Player out(String name) {
        Player p = server.join(name);
        run("tp " + name + " 50 64 50");
        return p;
    }

    private String status() {
        return run("koth info hill");
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    @Test // J09
    void j09LonePlayerCapturesAndWins() throws IOException {
        arena("hill");
        Player a = in("Alice");
        run("koth start hill");
        String out = sec(1);
        assertTrue(out.contains("[KoTH] Alice is now capturing hill!"));
        assertTrue(last(a.receivedActionBars()).startsWith("hill ") && last(a.receivedActionBars()).endsWith(" 20% | Alice"));
        assertTrue(status().contains("Time: 00:04 | Capper: Alice"));
        out = sec(5);
        assertTrue(out.contains("[KoTH] The hill KoTH was captured by Alice!"));
        assertTrue(out.contains("(firework) world 5 67 5"));
        assertTrue(a.receivedSounds().containsAll(List.of("BLOCK_NOTE_BLOCK_PLING", "UI_TOAST_CHALLENGE_COMPLETE")));
        String top = run("koth top");
        assertTrue(top.contains("Alice — 1 captures") && top.contains("Alice — 5 pts"), top);
        assertTrue(status().contains("STATUS: Idle"));
    }

    @Test // J09: dradeza.multiplier.N, the highest granted one counts
    void multiplierPermissionSpeedsCountdown() throws IOException {
        arena("hill");
        in("Alice");
        run("perm Alice dradeza.multiplier.2");
        run("perm Alice dradeza.multiplier.4");
        run("koth start hill");
        sec(1);
        assertTrue(status().contains("Time: 00:01 | Capper: Alice"));
    }

    @Test // J09: contest holds the timer and the capper (issue 14); a new capper and a lost capper reset it
    void contestHoldsTimerAndCapperChangesReset() throws IOException {
        arena("hill");
        in("Alice");
        Player b = out("Bob");
        run("koth start hill");
        sec(2);
        assertTrue(status().contains("Time: 00:03 | Capper: Alice"));
        in("Bob");
        sec(2);
        assertTrue(status().contains("Time: 00:03 | Capper: Alice"));
        assertEquals("Contested!", last(b.receivedActionBars()));
        out("Bob");
        assertFalse(sec(1).contains("is now capturing"));
        assertTrue(status().contains("Time: 00:02 | Capper: Alice"));
        in("Bob");
        out("Alice");
        assertTrue(sec(1).contains("Bob is now capturing hill!"));
        assertTrue(status().contains("Time: 00:04 | Capper: Bob"));
        out("Bob");
        assertTrue(sec(1).contains("The capper left hill. The timer was reset."));
        assertTrue(status().contains("Time: 00:05 | Capper: None"));
    }

    @Test // J09: the time limit stops the event without a winner
    void timeLimitStopsEvent() throws IOException {
        arena("hill", "time-limit: 3", "capture-time: 10");
        in("Alice");
        run("koth start hill");
        assertFalse(sec(2).contains("stopped"));
        String out = sec(2);
        assertTrue(out.contains("The hill KoTH was stopped.") && !out.contains("captured"));
        assertTrue(status().contains("STATUS: Idle"));
    }

    @Test // J09: entry actions run once on entering, exit actions on leaving
    void entryAndExitActionsRun() throws IOException {
        arena("hill", "entry-actions: ['[message] hi %player%']", "exit-actions: ['[message] bye %player% from %koth%']");
        Player a = out("Alice");
        run("koth start hill");
        sec(1);
        in("Alice");
        sec(2);
        out("Alice");
        sec(1);
        assertEquals(List.of("hi Alice", "bye Alice from hill"), a.receivedMessages().stream()
                .filter(m -> m.startsWith("hi") || m.startsWith("bye")).toList());
    }

    @Test // J09: spectators, vanished and dead players neither capture nor contest
    void spectatorsVanishedAndDeadIgnored() throws IOException {
        arena("hill");
        in("Spec");
        run("gamemode Spec spectator");
        in("Ghost").setMetadata("vanished", new FixedMetadataValue(plugin, true));
        in("Dead").setHealth(0);
        run("koth start hill");
        sec(2);
        assertTrue(status().contains("Time: 00:05 | Capper: None"));
        in("Alice");
        sec(1);
        assertTrue(status().contains("Time: 00:04 | Capper: Alice"));
    }

    @Test // J09 and issue 7: flight is cut in the zone unless the arena or config.yml turns that off
    void flightCutUnlessArenaOrConfigAllows() throws IOException {
        Player a = in("Alice");
        arena("hill", "disable-flight: false");
        run("fly Alice on");
        run("koth start hill");
        sec(1);
        assertTrue(a.isFlying());
        run("koth stop hill");
        arena("hill");
        run("koth start hill");
        sec(1);
        assertFalse(a.isFlying());
        run("koth stop hill");
        config("disable-flight", "false");
        run("fly Alice on");
        run("koth start hill");
        sec(1);
        assertTrue(a.isFlying());
    }

    @Test // J10
    void j10ScoreModeTopScorerWins() throws IOException {
        arena("hill", "mode: SCORE");
        Player a = in("Alice");
        Player b = out("Bob");
        run("koth start hill");
        sec(2);
        assertEquals("Alice is capturing hill", last(a.receivedActionBars()));
        in("Bob");
        sec(2);
        assertEquals("Contested!", last(b.receivedActionBars()));
        out("Alice");
        String out = sec(2);
        assertTrue(out.contains("The hill KoTH was captured by Alice!"));
        String top = run("koth top");
        assertTrue(top.contains("Alice — 1 captures") && top.contains("Alice — 2 pts") && !top.contains("Bob"), top);
    }

    @Test // J10: an offline top scorer is passed over; the timer runs down with the zone empty
    void scoreSkipsOfflineScorerAndCountsDownEmpty() throws IOException {
        arena("hill", "mode: SCORE");
        in("Alice");
        out("Bob");
        run("koth start hill");
        sec(3);
        run("quit Alice");
        sec(1);
        in("Bob");
        String out = sec(2);
        assertTrue(out.contains("The hill KoTH was captured by Bob!"));
        assertTrue(run("koth top").contains("Bob — 1 pts"));
    }

    @Test // J11
    void j11TugOfWarPullOvertimeDrainWin() throws IOException {
        arena("hill", "mode: TUG_OF_WAR");
        Player a = in("Alice");
        Player b = out("Bob");
        run("koth start hill");
        assertTrue(sec(1).contains("⚔ Alice has taken control of the rope!"));
        assertTrue(last(a.receivedActionBars()).endsWith(" 20%"));
        sec(3);
        assertTrue(last(a.receivedActionBars()).endsWith(" 80%"));
        in("Bob");
        sec(1);
        assertEquals("OVERTIME! | Clear the zone to win!", last(b.receivedTitles()));
        out("Alice");
        out("Bob");
        sec(2);
        in("Alice");
        assertFalse(sec(1).contains("taken control"));
        assertTrue(last(a.receivedActionBars()).startsWith("Alice ") && last(a.receivedActionBars()).endsWith(" 60%"));
        assertTrue(sec(3).contains("The hill KoTH was captured by Alice!"));
    }

    @Test // J11: pulling against the holder drains the rope, then takes it over
    void tugRopeCrossesToOtherPlayer() throws IOException {
        arena("hill", "mode: TUG_OF_WAR");
        in("Alice");
        Player b = out("Bob");
        run("koth start hill");
        sec(2);
        out("Alice");
        in("Bob");
        sec(1);
        assertTrue(last(b.receivedActionBars()).startsWith("Alice ") && last(b.receivedActionBars()).endsWith(" 20%"));
        assertTrue(sec(1).contains("⚔ Bob has taken control of the rope!"));
        assertTrue(last(b.receivedActionBars()).startsWith("Bob ") && last(b.receivedActionBars()).endsWith(" 20%"));
    }
}
