package com.dradeza.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;

import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class KothCommandTest extends ServerTest {

    private String as(Player p, String command) {
        p.clearReceived();
        run("as " + p.getName() + " " + command);
        return joined(p.receivedMessages());
    }

    private String file(String path) throws Exception {
        return Files.readString(dataFile(path).toPath());
    }

    /** The player stands in hill's zone until it is captured. */
    private void win(Player p) {
        run("tp " + p.getName() + " 5 65 5");
        run("koth start hill");
        server.tick(20 * 8);
        run("tp " + p.getName() + " 50 65 50");
    }

    // J02
    @Test
    void j02HelpUnknownAndNoPermission() {
        Player steve = admin("Steve");
        assertTrue(as(steve, "koth").contains("/koth settime <name> <s> - Set capture time"));
        assertTrue(as(steve, "koth bogus").contains("/koth create <name> - Create a new KoTH"));
        assertEquals("[KoTH] You do not have permission to do that.", as(server.join("Alex"), "koth list"));
    }

    // J04
    @Test
    void j04CreateFromSelection() throws Exception {
        Player steve = admin("Steve");
        run("as Steve koth wand");
        run("leftclick Steve 0 64 0");
        run("rightclick Steve 10 70 10");
        assertEquals("Usage: /koth create <name>", as(steve, "koth create"));
        assertEquals("✔ KoTH hill created successfully.", as(steve, "koth create hill"));
        assertTrue(file("koths/hill.yml").contains("x: 10.0"));
        assertEquals("Arena already exists!", as(steve, "koth create HILL"));
        assertEquals("Select two corners with /koth wand first.", as(steve, "koth create cave"));
        assertFalse(dataFile("koths/cave.yml").exists());
        // Issue 14: a save that fails is logged, not hidden.
        assertTrue(dataFile("koths/hill.yml").delete() && dataFile("koths").delete() && dataFile("koths").createNewFile());
        run("leftclick Steve 0 64 0");
        run("rightclick Steve 10 70 10");
        as(steve, "koth create cave");
        assertTrue(server.output().toString().contains("Could not save arena cave"));
    }

    // J05
    @Test
    void j05DeleteStopsEventAndRemovesArena() throws Exception {
        arena("hill");
        run("koth start hill");
        String out = run("koth delete hill");
        assertTrue(out.contains("The hill KoTH was stopped."), out);
        assertTrue(out.contains("Deleted KoTH: hill"), out);
        assertFalse(dataFile("koths/hill.yml").exists());
        assertTrue(run("koth list").contains("No arenas found."));
        assertTrue(run("koth delete hill").contains("Arena not found: hill"));
    }

    // J06
    @Test
    void j06ListAndInfo() throws Exception {
        arena("hill");
        assertTrue(run("koth list").contains("• hill (world) ○ Idle"));
        assertTrue(run("koth info hill").contains("STATUS: Idle"));
        run("koth start hill");
        assertTrue(run("koth list").contains("• hill (world) ● LIVE"));
        server.join("Steve");
        run("tp Steve 5 65 5");
        server.tick(40);
        String info = run("koth info hill");
        for (String s : new String[] {"World: world", "Mode: CAPTURE", "Capture Time: 5s", "Rewards: 0", "STATUS: LIVE | Time: ", "| Capper: Steve"}) {
            assertTrue(info.contains(s), info);
        }
        assertTrue(run("koth info nope").contains("Arena not found."));
    }

    // J07
    @Test
    void j07SetTimeSavedWithLowerLimit() throws Exception {
        arena("hill");
        assertTrue(run("koth settime hill 60").contains("Set capture time of hill to 60s."));
        assertTrue(file("koths/hill.yml").contains("capture-time: 60"));
        assertTrue(run("koth settime hill 4").contains("Time must be at least 5 seconds."));
        assertTrue(run("koth settime hill abc").contains("Invalid number: abc"));
        run("koth reload");
        assertTrue(run("koth info hill").contains("Capture Time: 60s"));
        run("koth settime hill 5");
        assertTrue(file("koths/hill.yml").contains("capture-time: 5"));
    }

    // J13
    @Test
    void j13TopAfterWins() throws Exception {
        assertEquals(3, run("koth top").split("No data yet.").length);
        arena("hill");
        Player steve = server.join("Steve"), alex = server.join("Alex");
        run("tp Steve 50 65 50");
        win(alex);
        win(steve);
        win(steve);
        String top = run("koth top");
        assertTrue(top.contains("⬛ #1 Steve — 2 captures\n ⬛ #2 Alex — 1 captures"), top);
        assertTrue(top.contains("⬛ #1 Steve — 10 pts\n ⬛ #2 Alex — 5 pts"), top);
    }

    // J20
    @Test
    void j20ReloadPicksUpEditedFiles() throws Exception {
        arena("hill");
        Files.writeString(dataFile("messages.yml").toPath(), file("messages.yml").replaceAll("(?m)^reload:.*$", "reload: \"Fresh.\""));
        Files.writeString(dataFile("koths/cave.yml").toPath(), file("koths/hill.yml").replace("name: hill", "name: cave"));
        dataFile("koths/hill.yml").delete();
        String out = run("koth reload");
        assertTrue(out.contains("[KoTH] Fresh."), out);
        String list = run("koth list");
        assertTrue(list.contains("cave") && !list.contains("hill"), list);
    }

    // J21
    @Test
    void j21TabCompletion() throws Exception {
        arena("hill");
        admin("Steve");
        server.join("Alex");
        run("koth schedule add nightly hill 0 20 * * *");
        assertEquals("(tab) wand, create, delete, editor, start, stop, reload, list, info, settime, schedule, loot, top", run("tab Steve koth "));
        assertEquals("(tab) settime", run("tab Steve koth SE"));
        assertEquals("(tab) hill", run("tab Steve koth info h"));
        assertEquals("(tab) remove", run("tab Steve koth schedule r"));
        assertEquals("(tab) nightly", run("tab Steve koth schedule remove "));
        assertEquals("(tab) hill", run("tab Steve koth schedule add x "));
        assertEquals("(tab) 60, 120, 300, 600, 900", run("tab Steve koth settime hill "));
        assertEquals("(tab) (none)", run("tab Alex koth "));
    }
}
