/*
 * Checks the schedule commands, the warnings sent before a scheduled start, and the player-count
 * check at start time, all against the real wall clock. Schedule changes are read back from
 * schedulers.yml. The warning tests rewrite config.yml and restart the server to make the new
 * intervals take effect. Sleeps line up the ticks with the clock, so each check falls in a known
 * second of the minute.
 */
package com.dradeza.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.Dradeza;
import com.dradeza.ServerTest;
import com.dradeza.stubs.server.StandInServer;
import com.dradeza.utils.DiscordWebhookSenderTest.Hook;

import java.nio.file.Files;
import java.time.LocalTime;
import java.util.stream.IntStream;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class KothSchedulerTest extends ServerTest {

    private String schedulersFile() throws Exception {
        return Files.readString(dataFile("schedulers.yml").toPath());
    }

    @Test
    void j18ScheduleAddListRemove() throws Exception {
        arena("hill");
        assertTrue(run("koth schedule add s1 hill 0 20 * * *").contains("Schedule s1 added successfully."));
        // The cron text and the arena name both reach the file.
        assertTrue(schedulersFile().contains("0 20 * * *") && schedulersFile().contains("koth: hill"));
        assertTrue(run("koth schedule list").contains("s1 » hill (0 20 * * *)"));
        assertTrue(run("koth schedule remove s1").contains("Schedule s1 removed."));
        assertTrue(run("koth schedule list").contains("No schedules found."));
        // The removal is written back to the file, not only dropped from the list.
        assertFalse(schedulersFile().contains("s1"));
    }

    @Test
    void scheduleErrorsWriteNothing() throws Exception {
        arena("hill");
        assertTrue(run("koth schedule add s1 hill 61 * * * *").contains("Invalid cron expression: 61 * * * *"));
        assertTrue(run("koth schedule add s1 nope * * * * *").contains("Arena 'nope' not found!"));
        assertTrue(run("koth schedule add s1 hill").contains("Usage: /koth schedule add <id> <koth> <cron...>"));
        assertTrue(run("koth schedule remove s1").contains("Schedule 's1' not found."));
        // None of the rejected commands leaves s1 in the file.
        assertFalse(schedulersFile().contains("s1"));
    }

    // Warnings are read at enable: every second 1..59 is a warning second, so exactly one fires unless it is second 0.
    private void restartWithAWarningEachSecond() throws Exception {
        var config = dataFile("config.yml").toPath();
        // In multiline mode the regex matches the warning-intervals key together with its
        // block-list lines and replaces them with an inline list of 1 to 59.
        Files.writeString(config, Files.readString(config).replaceAll("(?m)^warning-intervals:(\\n *- .*)*",
                "warning-intervals: " + IntStream.range(1, 60).boxed().toList()));
        // A fresh server on the same root reads the edited config; plugin is replaced so that
        // later calls reach the new instance.
        server.stop();
        server = StandInServer.start(root, otherPlugins());
        plugin = (Dradeza) server.loadFromClasspath();
    }

    private void tickOneSecondBeforeTheMinuteEnds() throws Exception {
        while (LocalTime.now().getSecond() % 59 == 0) Thread.sleep(100);
        server.tick(20);
    }

    /** A warning 1 to 59 seconds ahead is told in seconds (issue 14). */
    private static final String SOON = " KoTH starts in \\d+ second\\(s\\)!";
    /**
     * %1$s fills in both the request path and the arena name; the number of seconds is matched by
     * SOON's \d+.
     */
    private static final String EMBED = "POST /%1$s application/json \\{\"embeds\":\\[\\{\"title\":\"KoTH Starting Soon\",\"description\":"
            + "\"The \\*\\*%1$s\\*\\*" + SOON + "\",\"color\":16753920}]}";

    @Test
    void j19WarningBeforeAScheduledStart() throws Exception {
        try (Hook hook = new Hook()) {
            arena("hill", "discord-webhook-url: " + hook.url("/hill"));
            run("koth schedule add s1 hill * * * * *");
            // The schedule is saved before the restart, so the restarted server loads it from the
            // file.
            restartWithAWarningEachSecond();
            Player steve = server.join("Steve");
            tickOneSecondBeforeTheMinuteEnds();
            // Exactly one matching warning arrives, whatever second the tick lands on.
            assertEquals(1, steve.receivedMessages().stream().filter(m -> m.matches(".*The hill" + SOON)).count());
            assertTrue(hook.next().matches(EMBED.formatted("hill")));
        }
    }

    // Issue 10: the settings menu's right-click leaves hill's URL null; peak, the next schedule, still gets its warning.
    @Test
    void j19WarningForANullWebhookStillReachesTheNextSchedule() throws Exception {
        try (Hook hook = new Hook()) {
            arena("hill");
            arena("peak", "discord-webhook-url: " + hook.url("/peak"));
            run("koth schedule add a hill * * * * *");
            run("koth schedule add b peak * * * * *");
            restartWithAWarningEachSecond();
            // The URL is cleared on the live arena after the restart, and the file is left
            // untouched.
            plugin.getKothManager().getArena("hill").setDiscordWebhookUrl(null);
            tickOneSecondBeforeTheMinuteEnds();
            // peak's warning and its embed show that processing went on past hill.
            assertTrue(server.output().stream().anyMatch(l -> l.matches(".*The peak" + SOON)), server.output().toString());
            assertTrue(hook.next().matches(EMBED.formatted("peak")));
        }
    }

    // The scheduler's timer runs every 20 ticks from enable and reads the wall clock. Issue 14: its run at second 0 comes
    // late, at second 1, and twice in that second; the start is neither missed nor repeated.
    @Test
    void j19ScheduledStartNeedsEnoughPlayers() throws Exception {
        arena("hill", "min-players: 1");
        arena("cave", "min-players: 2");
        // Edited by hand and reloaded (J20), so the scheduler must pick the schedules up from the file.
        Files.writeString(dataFile("schedulers.yml").toPath(),
                "schedules:\n  a: {cron: '* * * * *', koth: hill}\n  b: {cron: '* * * * *', koth: cave}\n");
        run("koth reload");
        server.join("Steve");
        tickOneSecondBeforeTheMinuteEnds();
        // Sleeps until 1.15 seconds past the next whole minute, then ticks two seconds, so the
        // scheduler's runs fall early in the new minute.
        Thread.sleep(60_000 - System.currentTimeMillis() % 60_000 + 1150);
        server.tick(40);
        String list = run("koth list");
        // hill needs one player and starts; cave needs two, stays idle and logs its skip exactly
        // once.
        assertTrue(list.contains("hill (world) ● LIVE") && list.contains("cave (world) ○ Idle"), list);
        assertEquals(1, server.output().stream().filter(l -> l.contains("Scheduled KoTH cave skipped: Not enough players.")).count());
    }
}
