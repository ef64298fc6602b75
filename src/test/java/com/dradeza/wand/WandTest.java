/*
 * Checks the selection wand end to end: the koth wand command gives a named golden axe in slot 0,
 * clicks set corners A and B, the green outline shows only once both corners exist, and an unnamed
 * golden axe changes nothing.
 */
package com.dradeza.wand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class WandTest extends ServerTest {

    private String particles() {
        server.tick(10);
        return run("particles");
    }

    // J03
    @Test
    void j03WandSetsCornersAndOutlinesSelection() {
        Player steve = admin("Steve");
        run("as Steve koth wand");
        assertTrue(run("inv Steve self").contains("0 GOLDEN_AXE x1 \"KoTH Selection Wand\""));
        assertTrue(joined(steve.receivedMessages()).contains("You received the selection wand."));
        run("leftclick Steve 0 64 0");
        assertEquals("(particles) none", particles());
        run("rightclick Steve 2 65 1");
        // Index 0 is the wand-received message, so indexes 1 and 2 are the two corner replies.
        assertEquals("✔ Corner A set!\n✔ Corner B set!", joined(steve.receivedMessages().subList(1, 3)));
        // 7 + 5 + 5 points per edge direction, four edges each
        assertEquals("(particles) green x68", particles());
        run("give Steve GOLDEN_AXE");
        // Slot 1 holds the unnamed axe from give, since the wand sits in slot 0.
        run("hold Steve 1");
        steve.clearReceived();
        run("leftclick Steve 9 64 9");
        assertTrue(steve.receivedMessages().isEmpty());
        assertEquals("(particles) green x68", particles());
    }
}
