package com.dradeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.stubs.server.StandInServer;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartupTest extends ServerTest {

    // J01
    @Test
    void j01StartWritesFilesRegistersKothAndStopEndsEvents() throws Exception {
        assertTrue(plugin.isEnabled());
        assertTrue(joined(server.output()).contains("Dradeza: Premium"));
        for (String f : new String[] {"config.yml", "messages.yml", "schedulers.yml", "TUTORIAL.txt", "database.db"}) {
            assertTrue(dataFile(f).isFile(), f);
        }
        assertTrue(dataFile("koths").isDirectory());
        assertTrue(run("koth").contains("/koth create <name>"));
        arena("hill");
        run("koth start hill");
        server.stop();
        assertFalse(plugin.isEnabled());
        assertTrue(plugin.getEventManager().getActiveEvents().isEmpty());
    }

    // J01: a failure during enable writes startup_error.txt and disables the plug-in
    @Test
    void j01FailedStartWritesErrorAndDisables() throws Exception {
        server.stop();
        server = StandInServer.start(root);
        String cfg = Files.readString(dataFile("config.yml").toPath());
        Files.writeString(dataFile("config.yml").toPath(), cfg.replaceAll("(?m)^timezone:.*$", "timezone: \"Mars/Olympus\""));
        plugin = (Dradeza) server.loadFromClasspath();
        assertFalse(plugin.isEnabled());
        assertTrue(Files.readString(dataFile("startup_error.txt").toPath()).contains("Mars/Olympus"));
        assertEquals("Cannot execute command 'koth' in plugin Dradeza - plugin is disabled.", run("koth list"));
    }
}
