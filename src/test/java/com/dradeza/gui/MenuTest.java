/*
 * Drives the admin menus with simulated clicks and chat, then reloads the arena's YAML file from
 * disk to check what each action stored. Thin helpers wrap every action: click and chat run the
 * command and reread koths/hill.yml, title reads the first line of the open inventory listing, and
 * steps and chance turn click sequences into expected stored values. The tests cover the arena
 * list, the settings controls, entry and exit actions, the loot editor, and which clicks the menus
 * cancel.
 */
package com.dradeza.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerTest {
    /**
     * Set by openSettings; a test that reads it must open the settings through that helper first.
     */
    private Player al;

    /** Arena "hill" and admin Al with its settings menu open through /koth editor. */
    private void openSettings(String... extraLines) throws IOException {
        arena("hill", extraLines);
        al = admin("Al");
        run("as Al koth editor");
        // Slot 0 of the editor list holds hill, the only arena, and clicking it opens that arena's
        // settings menu.
        run("click Al 0");
    }

    private YamlConfiguration yml() {
        return YamlConfiguration.loadConfiguration(dataFile("koths/hill.yml"));
    }

    private YamlConfiguration click(String args) {
        run("click Al " + args);
        return yml();
    }

    private YamlConfiguration chat(String text) {
        run("chat Al " + text);
        // One tick passes before the file is reread, so work queued by the chat input has a chance
        // to run.
        server.tick(1);
        return yml();
    }

    private String title() {
        // Yields an empty string when the listing has no lines at all.
        return run("inv Al").lines().findFirst().orElse("");
    }

    /** Each step "CLICKTYPE VALUE": the click on the slot, then the int stored under key. */
    private void steps(String slot, String key, String... clicks) {
        for (String c : clicks) {
            String[] w = c.split(" ");
            // The default of -1 makes a missing key fail the comparison unless -1 is the expected
            // value.
            assertEquals(Integer.parseInt(w[1]), click(slot + " " + w[0]).getInt(key, -1), key + " after " + c);
        }
    }

    private double chance(String clickType) {
        // Each call clicks slot 11 and reads the chance of the second reward back from the file.
        return ((Number) click("11 " + clickType).getMapList("rewards").get(1).get("chance")).doubleValue();
    }

    @Test
    void j14EditorListsArenasAndClickOpensThatArena() throws IOException {
        arena("hill");
        arena("peak");
        admin("Al");
        run("as Al koth editor");
        String list = run("inv Al");
        assertTrue(list.startsWith("(inventory) KoTH Editor") && list.contains("\"hill\""), list);
        Matcher m = Pattern.compile("(\\d+) CHEST x1 \"peak\"").matcher(list);
        assertTrue(m.find(), list);
        run("click Al 26");
        assertEquals("(inventory) KoTH Editor", title());
        run("click Al " + m.group(1));
        assertEquals("(inventory) Editing: peak", title());
    }

    @Test
    void j15SettingsControlsSaveToArenaFile() throws IOException {
        openSettings();
        // Slot 10 toggles between the two modes, so two clicks return the mode to where it
        // started.
        assertEquals("SCORE", click("10").getString("mode"));
        assertEquals("CAPTURE", click("10").getString("mode"));
        // From capture-time 5: left adds 10 (15), shift-left adds 60 (75), right takes 10 (65),
        // shift-right would reach 5 but the stored value stops at 10, and one more right stays at
        // 10.
        steps("11", "capture-time", "left 15", "shift-left 75", "right 65", "shift-right 10", "right 10");
        // Slots 12 and 23 both move time-limit in steps of 60 and never below 0; 23 climbs to 120
        // and comes back down.
        steps("12", "time-limit", "left 60", "right 0", "right 0");
        steps("23", "time-limit", "left 60", "left 120", "right 60", "right 0", "right 0");
        // min-players moves by 1 and does not drop below 0.
        steps("16", "min-players", "left 1", "right 0", "right 0");
        // Each toggle is compared with the file's value just before the click, so the check holds
        // whatever the defaults are.
        for (String t : List.of("15 anti-knockback", "19 show-particles", "20 fireworks", "21 bossbar", "22 hologram",
                "24 disable-flight")) {
            String[] w = t.split(" ");
            boolean before = yml().getBoolean(w[1]);
            assertEquals(!before, click(w[0]).getBoolean(w[1]), t);
        }
        // Left-clicking slot 25 closes the menu and waits for a chat reply; "cancel" ends that
        // prompt without writing, so the URL stays empty.
        run("click Al 25 left");
        assertTrue(run("inv Al").contains("has no open inventory"));
        assertTrue(run("chat Al cancel").contains("Action cancelled."));
        server.tick(1);
        assertEquals("", yml().getString("discord-webhook-url"));
        run("as Al koth editor");
        run("click Al 0");
        run("click Al 25 left");
        // A second prompt stores the typed URL and then reopens the settings menu.
        assertEquals("http://127.0.0.1/hook", chat("http://127.0.0.1/hook").getString("discord-webhook-url"));
        assertEquals("(inventory) Editing: hill", title());
        // Right-clicking slot 25 leaves no URL, which reads back as null.
        assertNull(click("25 right").getString("discord-webhook-url"));
        // Each step is a two-digit slot followed by the title expected after clicking it: slot 45
        // returns to the settings and slot 40 to the arena list.
        for (String step : List.of("28 Entry Actions", "45 Editing: hill", "29 Exit Actions", "45 Editing: hill",
                "14 Loot: hill", "45 Editing: hill", "40 KoTH Editor")) {
            run("click Al " + step.substring(0, 2));
            assertEquals("(inventory) " + step.substring(3), title(), step);
        }
    }

    @Test
    void j16EntryActionsAddedByTypeRemovedByClickAndRunInZone() throws IOException {
        // An exit action is preloaded so that leaving the zone can be checked at the end.
        openSettings("exit-actions: ['[message] bye %player%']");
        run("click Al 28");
        // Each entry clicks 49 to add an action, then a two-digit type slot, then sends the chat
        // text; the saved list shows that 10 makes [message], 12 [console], 14 [player] and 16
        // [sound].
        for (String a : List.of("10 hi %player%", "10 removed", "12 koth settime %koth% 42", "14 koth list",
                "16 ENTITY_PLAYER_LEVELUP")) {
            run("click Al 49");
            run("click Al " + a.substring(0, 2));
            chat(a.substring(3));
        }
        assertEquals("(inventory) Entry Actions", title());
        // Slot 1 holds the second action added, "removed", so this click deletes just that entry.
        run("click Al 1");
        assertEquals(List.of("[message] hi %player%", "[console] koth settime %koth% 42", "[player] koth list",
                "[sound] ENTITY_PLAYER_LEVELUP"), yml().getStringList("entry-actions"));
        run("close Al");
        run("koth start hill");
        // Teleporting into the box and ticking one second sets off the entry actions.
        run("tp Al 5 65 5");
        al.clearReceived();
        server.tick(20);
        assertTrue(al.receivedMessages().contains("hi Al"), al.receivedMessages().toString());
        assertFalse(al.receivedMessages().contains("removed"));
        // The [player] action runs koth list as the player, so the arena list reply lands in the
        // player's chat.
        assertTrue(al.receivedMessages().contains("Loaded KoTH Arenas:"), al.receivedMessages().toString());
        assertTrue(al.receivedSounds().contains("ENTITY_PLAYER_LEVELUP"));
        // The [console] action filled %koth% with hill and set capture-time to 42 in the file.
        assertEquals(42, yml().getInt("capture-time"));
        // Moving out of the box runs the exit action with %player% filled in.
        run("tp Al 50 65 50");
        server.tick(20);
        assertTrue(al.receivedMessages().contains("bye Al"), al.receivedMessages().toString());
    }

    @Test
    void j17LootEditorDropBoxCommandRewardChanceAndDelete() throws IOException {
        arena("hill");
        admin("Al");
        run("give Al diamond 3");
        run("as Al koth loot hill");
        // Slot 48 opens the drop box, and shift-clicking slot 27 moves the three diamonds out of
        // the player's inventory into the box.
        run("click Al 48");
        run("click Al 27 shift-left");
        assertTrue(run("inv Al").contains("  0 DIAMOND x3"));
        assertFalse(run("inv Al self").contains("DIAMOND"));
        // On closing, the drop box contents become an item reward at 100%, and, as the next check
        // shows, the items go back to the player.
        run("close Al");
        server.tick(1);
        assertTrue(run("inv Al self").contains("  0 DIAMOND x3"));
        String loot = run("inv Al");
        assertTrue(loot.contains("Loot: hill") && loot.contains("0 DIAMOND x3") && loot.contains("Chance: 100.0%"), loot);
        // Slot 50 prompts for a command; the reply is added as the second reward with chance 100.
        run("click Al 50");
        List<Map<?, ?>> rewards = chat("say hi %player%").getMapList("rewards");
        assertEquals(2, rewards.size());
        assertEquals("say hi %player%", rewards.get(1).get("command"));
        assertEquals(100.0, ((Number) rewards.get(1).get("chance")).doubleValue());
        // Slot 1 opens the second reward, where slot 11 changes its chance.
        run("click Al 1");
        // From 100: right takes 10 (90), shift-right takes 1 (89), and left adds 10 (99), then
        // caps at 100; shift-left adds 1 but stays capped at 100.
        assertEquals(90.0, chance("right"));
        assertEquals(89.0, chance("shift-right"));
        assertEquals(99.0, chance("left"));
        assertEquals(100.0, chance("left"));
        assertEquals(100.0, chance("shift-left"));
        // Nine right clicks bring 100 down to 10; shift-right gives 9, right stops at 0 instead of
        // -1, and shift-left gives 1.
        for (int i = 0; i < 9; i++) run("click Al 11 right");
        assertEquals(9.0, chance("shift-right"));
        assertEquals(0.0, chance("right"));
        assertEquals(1.0, chance("shift-left"));
        // Slot 15 deletes the edited reward, leaves only the item reward and returns to the loot
        // list.
        rewards = click("15").getMapList("rewards");
        assertEquals(1, rewards.size());
        assertNull(rewards.get(0).get("command"));
        assertEquals("(inventory) Loot: hill", title());
    }

    // Rules: GuiListener cancels menu clicks, only the drop box un-cancels; own-inventory clicks and quit-dropped prompts change nothing.
    @Test
    void menuClicksCancelledDropBoxUncancelledAndPromptDroppedOnQuit() throws IOException {
        openSettings();
        run("give Al diamond");
        // A click on a slot with no control must leave mode as it was; CAPTURE is also the
        // fallback when the key is missing.
        assertEquals("CAPTURE", click("55").getString("mode", "CAPTURE"));
        run("click Al 0");
        // Shift-clicking a menu item must move it neither to the cursor nor into the player's
        // inventory.
        run("click Al 10 shift-left");
        assertFalse(run("inv Al").contains("cursor"));
        assertFalse(run("inv Al self").contains("REPEATER"));
        run("click Al 14");
        // In the loot editor, a shift-click on the player's own diamond leaves it where it was.
        run("click Al 54 shift-left");
        assertTrue(run("inv Al self").contains("0 DIAMOND x1"));
        run("click Al 30");
        assertEquals("(inventory) Loot: hill", title());
        run("click Al 48");
        // Inside the drop box clicks are not cancelled: the diamond picked up at 27 is placed at 5
        // and stays there.
        run("click Al 27");
        run("click Al 5");
        run("click Al 5 shift-left");
        assertTrue(run("inv Al").contains("  5 DIAMOND x1"));
        run("close Al");
        server.tick(1);
        // Closing the box saves the single diamond as the arena's only reward.
        assertEquals(1, yml().getMapList("rewards").size());
        run("click Al 50");
        // Quitting drops the command prompt opened by slot 50, so after rejoining chat is ordinary
        // and no reward is added.
        run("quit Al");
        run("join Al");
        assertTrue(run("chat Al hello").contains("<Al> hello"));
        server.tick(1);
        assertEquals(1, yml().getMapList("rewards").size());
    }
}
