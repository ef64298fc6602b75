/*
 * Checks that knockback between two players is cancelled only while the teleported player stands
 * in a running arena whose anti-knockback option is on.
 */
package com.dradeza.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradeza.ServerTest;

import org.junit.jupiter.api.Test;

class AntiKnockbackListenerTest extends ServerTest {

    private String knockback() {
        return run("knockback Steve Alex");
    }

    // J26
    @Test
    void j26KnockbackCancelledOnlyInsideActiveArenaWithItOn() throws Exception {
        arena("hill", "anti-knockback: true");
        arena("calm");
        server.join("Steve");
        server.join("Alex");
        run("tp Steve 5 65 5");
        // With both arenas idle nothing is cancelled; calm then shows that a running arena without
        // the option does not cancel either.
        assertEquals("(knockback) not cancelled", knockback());
        run("koth start calm");
        assertEquals("(knockback) not cancelled", knockback());
        run("koth start hill");
        assertEquals("(knockback) cancelled", knockback());
        // x 20 lies outside hill's box.
        run("tp Steve 20 65 5");
        assertEquals("(knockback) not cancelled", knockback());
    }
}
