/*
 * Drives KoTH events through console commands on a test server and checks each arena's countdown,
 * announcements, stats and idle state by advancing game ticks. Arenas are started and stopped
 * independently, and the checks confirm that each one keeps its own clock and that a stop or a
 * repeated start leaves no extra timer behind. The helper sec advances whole seconds and returns
 * only the console lines logged during that span.
 */
package com.dradeza.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class EventManagerTest extends ServerTest {

    /**
     * Notes the output size before ticking 20 ticks per second, so the sublist holds only lines
     * logged during those n seconds; it is copied before joining.
     */
    private String sec(int n) {
        int from = server.output().size();
        server.tick(20 * n);
        return joined(new ArrayList<>(server.output().subList(from, server.output().size())));
    }

    @Test // J08: the player joins at spawn (0,64,0), inside both zones
    void j08StartStopSharedTimerNoRewards() throws IOException {
        arena("hill", "rewards: [{chance: 100, command: 'koth stop %player%'}]");
        arena("hill2");
        Player a = server.join("Alice");
        run("koth start hill");
        run("koth start hill2");
        assertTrue(joined(a.receivedMessages()).contains("[KoTH] The hill KoTH has started!"));
        // Two growls, one for each started arena, show that each start is announced on its own.
        assertEquals(2, a.receivedSounds().stream().filter("ENTITY_ENDER_DRAGON_GROWL"::equals).count());
        sec(1);
        // A five-second capture time minus one ticked second gives 00:04 for both arenas at once.
        assertTrue(run("koth info hill").contains("Time: 00:04"));
        assertTrue(run("koth info hill2").contains("Time: 00:04"));
        assertTrue(run("koth stop hill").contains("[KoTH] The hill KoTH was stopped."));
        sec(1);
        // hill2 keeps counting after hill stops: 00:04 less one more second is 00:03.
        assertTrue(run("koth info hill2").contains("Time: 00:03"));
        run("koth stop hill2");
        String out = sec(10);
        // hill's reward command would log a "Stopped:" line if a capture finished, so ten idle
        // seconds after both stops must show neither that line nor a capture.
        assertFalse(out.contains("captured") || out.contains("Stopped: Alice"), out);
        assertTrue(run("koth top").contains("No data yet"));
        assertTrue(run("koth list").contains("hill (world) ○ Idle"));
    }

    @Test // J08: a second start of a live arena is ignored; after the last stop a restart gets one fresh timer
    void duplicateStartIgnoredAndRestartKeepsOneTimer() throws IOException {
        arena("hill");
        server.join("Alice");
        run("koth start hill");
        // The upper-case name still finds the live arena, and the second start announces nothing.
        assertFalse(run("koth start HILL").contains("has started"));
        sec(1);
        run("koth stop hill");
        run("koth start hill");
        sec(1);
        // A single timer gives 00:04 after one second; two timers running side by side would show
        // 00:03.
        assertTrue(run("koth info hill").contains("Time: 00:04 | Capper: Alice"));
        assertTrue(run("koth start nope").contains("Arena not found."));
    }
}
