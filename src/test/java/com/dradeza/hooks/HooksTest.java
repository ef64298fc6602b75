/*
 * Runs the same arena scenarios with different companion plugins loaded, each nested class naming
 * them through otherPlugins, and checks hologram text, placeholders and region-based zones. With
 * sets up one capturing player and returns the arena's info output. Holograms carries a single
 * test that runs once for each hologram plugin subclass. Alone loads no extra plugin and checks
 * the fallback behaviour.
 */
package com.dradeza.hooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class HooksTest {

    /** Steve alone in arena hill (box 0,64,0 to 10,70,10, capture time 5) after its first capture second. */
    abstract static class With extends ServerTest {
        private final String[] others;

        /**
         * Takes varargs, so a subclass that passes nothing, as Alone does, gets an empty array.
         */
        With(String... others) {
            this.others = others;
        }

        @Override
        protected String[] otherPlugins() {
            return others;
        }

        /**
         * The player stands at the box centre before the start, so the single 20-tick second
         * counts as the first capture second.
         */
        String capturing(String... arenaLines) throws Exception {
            arena("hill", arenaLines);
            server.join("Steve");
            run("tp Steve 5 65 5");
            run("koth start hill");
            server.tick(20);
            return run("koth info hill");
        }
    }

    abstract static class Holograms extends With {
        Holograms(String kind) {
            super(kind);
        }

        // J23
        @Test
        void j23HologramOverAnActiveArena() throws Exception {
            // The name the nested subclass passed also prefixes the hologram listing.
            String kind = otherPlugins()[0];
            config("hologram-y-offset", "4.5");
            arena("hill");
            run("koth start hill");
            // Before anyone captures, the hologram sits above the box centre at 67 plus the 4.5
            // offset, which is 71.5, with no capper and a blank time.
            assertEquals("[" + kind + "] dradeza_active_hill @ world 5.00 71.50 5.00\n  <!italic><aqua><b>hill</b></aqua>\n"
                    + "  <!italic><white>Capper: <red>None</red></white>\n  <!italic><white>Time: <yellow>--:--</yellow></white>",
                    run("holo"));
            server.join("Steve");
            run("tp Steve 5 65 5");
            server.tick(20);
            String holo = run("holo");
            // One second of capture shows the capper and 00:04 left of the five seconds.
            assertTrue(holo.contains("Capper: <aqua>Steve</aqua>") && holo.contains("<yellow>00:04</yellow>"), holo);
            server.tick(20);
            assertTrue(run("holo").contains("<yellow>00:03</yellow>"));
            // 101 ticks in all cover the five-second capture, and after the event ends the
            // hologram is gone.
            server.tick(61);
            assertEquals("(no holograms)", run("holo"));
        }
    }

    @Nested
    class Fancy extends Holograms {
        Fancy() {
            super("FancyHolograms");
        }
    }

    @Nested
    class Decent extends Holograms {
        Decent() {
            super("DecentHolograms");
        }
    }

    @Nested
    class Papi extends With {
        Papi() {
            super("PlaceholderAPI");
        }

        // J24
        @Test
        void j24Placeholders() throws Exception {
            capturing();
            // Active placeholders take the arena name as their last part.
            assertEquals("Steve 00:04", run("papi Steve %dradeza_active_capper_hill% %dradeza_active_time_hill%"));
            // 82 more ticks finish the capture, crediting one capture and a total score of 5.
            server.tick(82);
            assertEquals("1 5", run("papi Steve %dradeza_my_captures% %dradeza_my_total_score%"));
            // After 600 further ticks the top-list placeholders name the player with those same
            // stats.
            server.tick(600);
            assertEquals("Steve 1 Steve 5", run("papi Steve %dradeza_top1_captures_name% %dradeza_top1_captures_score% "
                    + "%dradeza_top1_scores_name% %dradeza_top1_scores_score%"));
        }

        // No stats, no event, unknown key.
        @Test
        void placeholdersWithoutData() {
            server.join("Steve");
            server.tick(1);
            // Without data, names read None, counts read 0 and the time reads --:--; the empty
            // brackets show that an unknown key yields an empty string.
            assertEquals("None 0 None 0 --:-- None 0 0 []", run("papi Steve %dradeza_top1_captures_name% "
                    + "%dradeza_top1_captures_score% %dradeza_top1_scores_name% %dradeza_top1_scores_score% "
                    + "%dradeza_active_time_hill% %dradeza_active_capper_hill% %dradeza_my_captures% "
                    + "%dradeza_my_total_score% [%dradeza_nope%]"));
        }
    }

    @Nested
    class WorldGuard extends With {
        WorldGuard() {
            super("WorldGuard");
        }

        // J25: Steve stands in the box but outside the region; Alex in the region but outside the box.
        @Test
        void j25RegionIsTheZone() throws Exception {
            // The region lies away from the box, so only the region can decide who is capturing.
            run("rg world zone 20 64 20 30 70 30");
            server.join("Alex");
            run("tp Alex 25 65 25");
            // With WorldGuard loaded, the player in the region captures while the one in the box
            // does not.
            assertTrue(capturing("worldguard-region: zone").contains("Capper: Alex"));
        }
    }

    @Nested
    class Alone extends With {
        // Without the other plug-ins: the corner box is the zone and no hologram appears.
        @Test
        void cornerBoxAndNoHologramWithoutOtherPlugins() throws Exception {
            run("rg world zone 20 64 20 30 70 30");
            assertTrue(capturing("worldguard-region: zone").contains("Capper: Steve"));
            assertEquals("(no holograms)", run("holo"));
        }
    }
}
