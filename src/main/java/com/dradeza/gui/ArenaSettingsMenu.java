/*
 * Builds a 45-slot settings screen for one KothArena and turns clicks on its buttons into edits of
 * that arena. The constructor creates the inventory with this object as holder and calls setup,
 * which draws every button from the arena's current values. onClick maps the clicked slot to a
 * change, saves the arena through the KothManager, then calls setup again so the lore shows the
 * new values. Buttons that open another menu, the back arrow and the webhook chat prompt return
 * before that save, because they leave this screen. The inventory, viewer and arena stay fixed for
 * the menu's life.
 */
package com.dradeza.gui;

import com.dradeza.Dradeza;
import com.dradeza.engine.KothMode;
import com.dradeza.koth.KothArena;
import com.dradeza.utils.FormatUtils;
import com.dradeza.utils.GuiUtils;
import com.dradeza.utils.SoundUtils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ArenaSettingsMenu implements KothGuiHolder {

    /**
     * Created once in the constructor and redrawn in place by setup, so a viewer who already has
     * it open sees changes without reopening it.
     */
    private final Inventory inventory;
    private final Dradeza plugin;
    private final Player viewer;
    private final KothArena arena;

    public ArenaSettingsMenu(Dradeza plugin, Player viewer, KothArena arena) {
        this.plugin = plugin;
        this.viewer = viewer;
        this.arena = arena;

        // Passing this as holder makes getHolder() on the inventory return this menu. 45 slots
        // gives five rows of nine, so slots 10–16, 19–25 and 28–29 are the second to fourth rows
        // and 40 is the middle of the bottom row.
        this.inventory = Bukkit.createInventory(this, 45,
                FormatUtils.format("<!italic><dark_gray>Editing: " + arena.getName() + "</dark_gray>"));
        setup();
    }

    private void setup() {
        // Starting from an empty inventory on every redraw makes each call rebuild the same
        // layout, whether it runs from the constructor or after a click.
        inventory.clear();

        // Mode
        inventory.setItem(10, createItem(Material.REPEATER, "<!italic><aqua><b>Toggle Mode</b></aqua>",
                "<!italic><dark_gray>Mode Settings</dark_gray>", "", "<!italic><gray>Change the objective type</gray>",
                "<!italic><gray>for this capture zone.</gray>", "",
                "<!italic><aqua>⭐ <white>Current Mode: <aqua>" + arena.getMode().name() + "</aqua>", "",
                "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to toggle</gray>"));

        // Capture Time
        inventory.setItem(11, createItem(Material.CLOCK, "<!italic><aqua><b>Capture Time</b></aqua>",
                "<!italic><dark_gray>Time Settings</dark_gray>", "",
                "<!italic><aqua>⏳ <white>Current: <aqua>" + arena.getCaptureTime() + "s</aqua>", "",
                "<!italic><dark_gray>» <aqua>Left-Click:</aqua> <gray>+10s</gray>",
                "<!italic><dark_gray>» <#FF0000>Right-Click:</#FF0000> <gray>-10s</gray>",
                "<!italic><dark_gray>» <aqua>Shift-Left-Click:</aqua> <gray>+60s</gray>",
                "<!italic><dark_gray>» <#FF0000>Shift-Right-Click:</#FF0000> <gray>-60s</gray>"));

        // Run Time Limit
        String tlStatus = arena.getTimeLimitSeconds() > 0 ? "<aqua>" + arena.getTimeLimitSeconds() + "s</aqua>"
                : "<#FF0000>Infinite</#FF0000>";
        // A limit of 0 or less is shown as Infinite. Slot 23 reads and writes the same
        // getTimeLimitSeconds value, so these two buttons display one shared setting, here in
        // seconds.
        inventory.setItem(12, createItem(Material.COMPASS, "<!italic><aqua><b>Max Run Time</b></aqua>",
                "<!italic><dark_gray>Time Settings</dark_gray>", "", "<!italic><gray>Auto-stop event if nobody</gray>",
                "<!italic><gray>captures it within this limit.</gray>", "", "<!italic><aqua>⏳ <white>Limit: "
                        + tlStatus,
                "", "<!italic><dark_gray>» <aqua>Left-Click:</aqua> <gray>+60s</gray>",
                "<!italic><dark_gray>» <#FF0000>Right-Click:</#FF0000> <gray>-60s</gray>"));

        // Loot Editor
        inventory.setItem(14, createItem(Material.CHEST, "<!italic><aqua><b>Edit Loot</b></aqua>",
                "<!italic><dark_gray>Reward Settings</dark_gray>", "", "<!italic><gray>Edit the rewards given</gray>",
                "<!italic><gray>when this KoTH is captured.</gray>", "",
                "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to open editor</gray>"));

        // Anti-Knockback
        String kbStatus = arena.isAntiKnockback() ? "<#00FF00>Enabled</#00FF00>" : "<#FF0000>Disabled</#FF0000>";
        // The lore carries only the coloured status; onClick flips the boolean.
        inventory.setItem(15, createItem(Material.NETHERITE_CHESTPLATE, "<!italic><aqua><b>Anti-Knockback</b></aqua>",
                "<!italic><dark_gray>Combat Settings</dark_gray>", "", "<!italic><aqua>🛡 <white>Status: "
                        + kbStatus,
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to toggle</gray>"));

        // Min Players
        String minPStatus = arena.getMinPlayersToStart() > 0 ? "<aqua>" + arena.getMinPlayersToStart() + "</aqua>"
                : "<#FF0000>None</#FF0000>";
        // A value of 0 is displayed as None, and onClick never lowers the count below 0.
        inventory.setItem(16, createItem(Material.PLAYER_HEAD, "<!italic><aqua><b>Required Players</b></aqua>",
                "<!italic><dark_gray>Utility Settings</dark_gray>", "",
                "<!italic><gray>Minimum online players required</gray>", "<!italic><gray>for scheduled starts.</gray>",
                "", "<!italic><aqua>⭐ <white>Minimum: " + minPStatus, "",
                "<!italic><dark_gray>» <aqua>Left-Click:</aqua> <gray>+1</gray>",
                "<!italic><dark_gray>» <#FF0000>Right-Click:</#FF0000> <gray>-1</gray>"));

        // Show Particles
        String partStatus = arena.isShowParticles() ? "<#00FF00>Visible</#00FF00>" : "<#FF0000>Hidden</#FF0000>";
        inventory.setItem(19, createItem(Material.BLAZE_POWDER, "<!italic><aqua><b>Capture Particles</b></aqua>",
                "<!italic><dark_gray>Visual Settings</dark_gray>", "", "<!italic><aqua>☄ <white>Status: "
                        + partStatus,
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to toggle</gray>"));

        // Enable Fireworks
        String fwStatus = arena.isFireworks() ? "<#00FF00>Enabled</#00FF00>" : "<#FF0000>Disabled</#FF0000>";
        inventory.setItem(20, createItem(Material.FIREWORK_ROCKET, "<!italic><aqua><b>Capture Fireworks</b></aqua>",
                "<!italic><dark_gray>Visual Settings</dark_gray>", "", "<!italic><aqua>🎆 <white>Status: " + fwStatus,
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to toggle</gray>"));

        // BossBar
        String bbStatus = arena.isShowBossBar() ? "<#00FF00>Enabled</#00FF00>" : "<#FF0000>Disabled</#FF0000>";
        inventory.setItem(21, createItem(Material.WITHER_SKELETON_SKULL, "<!italic><aqua><b>BossBar</b></aqua>",
                "<!italic><dark_gray>Visual Settings</dark_gray>", "", "<!italic><aqua>🐉 <white>Status: " + bbStatus,
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to toggle</gray>"));

        // Hologram
        String holoStatus = arena.isEnableHologram() ? "<#00FF00>Enabled</#00FF00>" : "<#FF0000>Disabled</#FF0000>";
        inventory.setItem(22, createItem(Material.NAME_TAG, "<!italic><aqua><b>Hologram</b></aqua>",
                "<!italic><dark_gray>Visual Settings</dark_gray>", "", "<!italic><aqua>🏷 <white>Status: " + holoStatus,
                "", "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to toggle</gray>"));

        // Time Limit
        String timeLimit = arena.getTimeLimitSeconds() > 0 ? "<aqua>" + (arena.getTimeLimitSeconds() / 60) + "m</aqua>"
                : "<#FF0000>None</#FF0000>";
        // Shows the shared time limit in whole minutes by integer division: 90 seconds shows as 1m
        // and 59 seconds as 0m, while 0 shows None.
        inventory.setItem(23, createItem(Material.CLOCK, "<!italic><aqua><b>Time Limit</b></aqua>",
                "<!italic><dark_gray>Utility Settings</dark_gray>", "", "<!italic><gray>Max duration before KoTH</gray>",
                "<!italic><gray>auto-stops.</gray>", "", "<!italic><aqua>⭐ <white>Limit: " + timeLimit, "",
                "<!italic><dark_gray>» <aqua>Left-Click:</aqua> <gray>+1m</gray>",
                "<!italic><dark_gray>» <#FF0000>Right-Click:</#FF0000> <gray>-1m</gray>"));

        // Flight Restrictions
        String flightStatus = arena.isDisableFlight() ? "<#FF0000>Disabled</#FF0000>" : "<#00FF00>Allowed</#00FF00>";
        // The colours read the other way round from the other toggles: isDisableFlight true means
        // flight is blocked, so it shows a red Disabled.
        inventory.setItem(24, createItem(Material.FEATHER, "<!italic><aqua><b>Flight Restrictions</b></aqua>",
                "<!italic><dark_gray>Combat Settings</dark_gray>", "", "<!italic><gray>Prevent Elytra & /fly</gray>",
                "<!italic><gray>inside the KoTH zone.</gray>", "",
                "<!italic><aqua>🕊 <white>Status: " + flightStatus, "",
                "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to toggle</gray>"));

        // Discord Webhook
        String hookStatus = (arena.getDiscordWebhookUrl() != null && !arena.getDiscordWebhookUrl().isEmpty())
                ? "<#00FF00>Configured</#00FF00>"
                : "<#FF0000>Not Set</#FF0000>";
        // The lore never shows the URL itself, only whether one is set, meaning non-null and
        // non-empty.
        inventory.setItem(25, createItem(Material.PLAYER_HEAD, "<!italic><aqua><b>Discord Webhook</b></aqua>",
                "<!italic><dark_gray>Integration</dark_gray>", "", "<!italic><gray>Send a rich embed message</gray>",
                "<!italic><gray>to Discord on start/capture.</gray>", "", "<!italic><aqua>📱 <white>Status: "
                        + hookStatus,
                "", "<!italic><dark_gray>» <aqua>Left-Click</aqua> <gray>to set URL</gray>",
                "<!italic><dark_gray>» <#FF0000>Right-Click</#FF0000> <gray>to remove</gray>"));

        // Entry Actions
        inventory.setItem(28, createItem(Material.OAK_DOOR, "<!italic><aqua><b>Entry Actions</b></aqua>",
                "<!italic><dark_gray>Action Engine</dark_gray>", "", "<!italic><gray>Trigger commands and</gray>",
                "<!italic><gray>messages when a player</gray>", "<!italic><gray>enters the zone.</gray>", "",
                "<!italic><aqua>⚡ <white>Actions: <aqua>" + arena.getEntryActions().size(), "",
                "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to edit</gray>"));

        // Exit Actions
        inventory.setItem(29, createItem(Material.IRON_DOOR, "<!italic><aqua><b>Exit Actions</b></aqua>",
                "<!italic><dark_gray>Action Engine</dark_gray>", "", "<!italic><gray>Trigger commands and</gray>",
                "<!italic><gray>messages when a player</gray>", "<!italic><gray>leaves the zone.</gray>", "",
                "<!italic><aqua>⚡ <white>Actions: <aqua>" + arena.getExitActions().size(), "",
                "<!italic><dark_gray>» <aqua>Click</aqua> <gray>to edit</gray>"));

        // Back
        inventory.setItem(40, createItem(Material.ARROW, "<!italic><#FF0000><b>Go Back</b></#FF0000>"));

        // Called last, once every button slot has been set.
        GuiUtils.fillEmptySlots(plugin, inventory);
    }

    /**
     * Builds one button by passing the name and each lore line through FormatUtils.format. Lore is
     * set only when at least one line is passed, so the Go Back arrow carries a name only.
     */
    private ItemStack createItem(Material mat, String name, String... loreLines) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(FormatUtils.format(name));

        if (loreLines.length > 0) {
            List<Component> lore = new ArrayList<>();
            for (String line : loreLines) {
                lore.add(FormatUtils.format(line));
            }
            meta.lore(lore);
        }

        item.setItemMeta(meta);
        return item;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        // Ignores clicks in the viewer's own inventory below the menu. A click outside the window
        // has a null clicked inventory and passes this check, but its slot matches none of the
        // branches below and reaches the final return.
        if (event.getClickedInventory() != null && !event.getInventory().equals(event.getClickedInventory()))
            return;

        // These slot numbers must stay in step with the setItem calls in setup.
        int slot = event.getSlot();

        // Any mode other than CAPTURE, not only SCORE, becomes CAPTURE.
        if (slot == 10) { // Toggle Mode
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            if (arena.getMode() == KothMode.CAPTURE) {
                arena.setMode(KothMode.SCORE);
            } else {
                arena.setMode(KothMode.CAPTURE);
            }
        } else if (slot == 11) { // Capture Time
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            int time = arena.getCaptureTime();
            // The shift checks come first because Bukkit's isLeftClick and isRightClick are also
            // true for shift clicks; in the other order the ±60 branches could never run.
            // Decreases stop at 10 seconds: 15 with a right-click gives max(10, 5) = 10, and 30
            // with a shift-left gives 90. Other click types leave the value as it was, though the
            // arena is still saved.
            if (event.isLeftClick() && event.isShiftClick()) {
                time += 60;
            } else if (event.isLeftClick()) {
                time += 10;
            } else if (event.isRightClick() && event.isShiftClick()) {
                time = Math.max(10, time - 60);
            } else if (event.isRightClick()) {
                time = Math.max(10, time - 10);
            }
            arena.setCaptureTime(time);
        } else if (slot == 12) { // Max Run Time
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            // Each click moves the limit by one minute and never below 0, the value setup shows as
            // Infinite. For example, 30 with a right-click gives max(0, −30) = 0.
            int time = arena.getTimeLimitSeconds();
            if (event.isLeftClick()) {
                time += 60;
            } else if (event.isRightClick()) {
                time = Math.max(0, time - 60);
            }
            arena.setTimeLimitSeconds(time);
        } else if (slot == 14) { // Edit Loot
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            // Returns before the shared save; the loot menu is a separate screen built on the same
            // arena object.
            viewer.openInventory(new LootMenu(plugin, viewer, arena).getInventory());
            return;
        } else if (slot == 15) { // Anti-Knockback
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            arena.setAntiKnockback(!arena.isAntiKnockback());
        } else if (slot == 16) { // Min Players
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            // A left-click raises the count by one with no upper bound; a right-click lowers it to
            // a floor of 0, which setup shows as None.
            int p = arena.getMinPlayersToStart();
            if (event.isLeftClick())
                p++;
            else if (event.isRightClick())
                p = Math.max(0, p - 1);
            arena.setMinPlayersToStart(p);
        } else if (slot == 19) { // Particles Toggle
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            arena.setShowParticles(!arena.isShowParticles());
        } else if (slot == 20) { // Fireworks Toggle
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            arena.setFireworks(!arena.isFireworks());
        } else if (slot == 21) { // BossBar Toggle
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            arena.setShowBossBar(!arena.isShowBossBar());
        } else if (slot == 22) { // Hologram Toggle
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            arena.setEnableHologram(!arena.isEnableHologram());
        } else if (slot == 23) { // Time Limit
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            // Uses the same seconds field and the same 60-second steps as slot 12, so the two
            // buttons change one value.
            int time = arena.getTimeLimitSeconds();
            if (event.isLeftClick())
                time += 60;
            else if (event.isRightClick())
                time = Math.max(0, time - 60);
            arena.setTimeLimitSeconds(time);
        } else if (slot == 24) { // Flight Restrictions Toggle
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            arena.setDisableFlight(!arena.isDisableFlight());
        } else if (slot == 25) { // Discord Webhook
            // A left-click hands off to a chat prompt and the menu closes. ChatPromptManager later
            // runs the callback on the server thread, which stores the typed text as the URL,
            // saves the arena, redraws and reopens this same inventory object. Typing cancel means
            // the callback never runs, so the menu stays closed.
            if (event.isLeftClick()) {
                viewer.closeInventory();
                plugin.getChatPromptManager().startPrompt(viewer,
                        "<green>Please paste your Discord Webhook URL into chat. (Type 'cancel' to abort)</green>",
                        input -> {
                            arena.setDiscordWebhookUrl(input);
                            plugin.getKothManager().saveArena(arena);
                            viewer.sendMessage(FormatUtils.format("<green>Webhook successfully saved!</green>"));
                            // setup must run before the reopen so the lore already shows
                            // Configured.
                            setup();
                            viewer.openInventory(inventory); // Reopen the menu
                        });
                return; // The prompt callback saves the arena itself
            } else if (event.isRightClick()) {
                SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
                // Clearing to null makes setup show Not Set, and this path saves and redraws
                // through the shared code after the chain. A click that is neither left nor right
                // also reaches that save with nothing changed.
                arena.setDiscordWebhookUrl(null);
            }
        } else if (slot == 28) { // Entry Actions
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            // true opens the entry list; slot 29 passes false for the exit list of the same arena.
            viewer.openInventory(new ActionListMenu(plugin, viewer, arena, true).getInventory());
            return;
        } else if (slot == 29) { // Exit Actions
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-success");
            viewer.openInventory(new ActionListMenu(plugin, viewer, arena, false).getInventory());
            return;
        } else if (slot == 40) { // Back
            // Plays the error sound rather than the success one, then returns to the arena list
            // through a newly built EditorMenu.
            SoundUtils.playSound(plugin, viewer, "sounds.gui-click-error");
            viewer.openInventory(new EditorMenu(plugin, viewer).getInventory());
            return;
        } else {
            return; // Do nothing for other slots
        }

        // Reached only by branches that edit this arena in place. Saving before setup keeps the
        // redraw and the stored arena in agreement, and because setup redraws the inventory that
        // is already open, no reopen is needed.
        plugin.getKothManager().saveArena(arena);
        setup(); // Refresh the current inventory state
    }
}
