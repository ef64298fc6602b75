/*
 * Handles the admin-only "/koth" command and its tab completion for arenas, live events, loot, the
 * leaderboard and cron schedules. onCommand checks the permission once, lowercases the first
 * argument and sends it to one switch case. Each case checks its own argument count and looks up
 * the arena before calling the plugin's managers (arenas, events, wand selection, scheduler,
 * database, config), then reports the result in chat. onTabComplete mirrors the same argument
 * positions, so a new subcommand or argument needs matching changes in both methods.
 */
package com.dradeza.commands;

import com.dradeza.Dradeza;
import com.dradeza.data.PlayerStats;
import com.dradeza.engine.KothEvent;
import com.dradeza.gui.EditorMenu;
import com.dradeza.gui.LootMenu;
import com.dradeza.koth.KothArena;
import com.dradeza.scheduler.ScheduleEntry;
import com.dradeza.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Registered as both executor and tab completer, so one instance answers the command and its
 * suggestions from the same plugin state.
 */
public class KothCommand implements CommandExecutor, TabCompleter {

    /**
     * Reached on every call for the managers instead of caching them, so each command sees
     * whatever a reload or another command last stored there.
     */
    private final Dradeza plugin;

    public KothCommand(Dradeza plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, even on bad input, so Bukkit never prints the plugin.yml usage line;
     * every error message is sent here instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // One check guards every subcommand, including read-only ones such as list, info and top.
        // Both message keys default to an empty string, so a missing key sends only the part that
        // is present.
        if (!sender.hasPermission("dradeza.admin")) {
            sender.sendMessage(FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + plugin.getConfigManager().getMessages().getString("no-permission", "")));
            return true;
        }

        // With no arguments args[0] would throw, so this check must stay ahead of the switch.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Only the subcommand is lowercased; arena names, schedule ids and numbers in later
        // arguments are passed on exactly as typed.
        switch (args[0].toLowerCase()) {
            case "wand" -> {
                if (sender instanceof Player p) plugin.getWandManager().giveWand(p);
            }
            case "create" -> {
                // Needs a Player for the world and the wand corners; a console sender gets no
                // message here.
                if (!(sender instanceof Player p)) return true;
                if (args.length < 2) { p.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth create <name>")); return true; }
                // Rejects duplicate names before the corner check, so the selection is left intact
                // and can be reused with another name.
                if (plugin.getKothManager().getArena(args[1]) != null) { p.sendMessage(FormatUtils.format("<!italic><red>Arena already exists!")); return true; }
                if (!plugin.getWandManager().hasBothCorners(p)) { p.sendMessage(FormatUtils.format("<!italic><red>Select two corners with /koth wand first.")); return true; }
                // The arena takes the sender's current world plus both stored corners, and 300 as
                // its last constructor argument.
                KothArena arena = new KothArena(args[1], p.getWorld(), plugin.getWandManager().getCornerA(p), plugin.getWandManager().getCornerB(p), 300);
                plugin.getKothManager().saveArena(arena);
                // The selection is cleared only after saveArena returns, so a new create has to
                // pick both corners again.
                plugin.getWandManager().clearSelection(p);
                p.sendMessage(FormatUtils.format("<!italic><#00FF00>✔ <white>KoTH <aqua>" + args[1] + "</aqua> created successfully.</white>"));
            }
            case "delete" -> {
                if (args.length < 2) { sender.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth delete <name>")); return true; }
                // stopEvent runs before deleteArena so a live event for this name is ended first;
                // it is called even when no such arena exists.
                plugin.getEventManager().stopEvent(args[1]);
                // The returned flag alone chooses between the success and the not-found message.
                boolean deleted = plugin.getKothManager().deleteArena(args[1]);
                if (deleted) {
                    sender.sendMessage(FormatUtils.format("<!italic><#00FF00>✔ Deleted KoTH: <aqua>" + args[1] + "</aqua>"));
                } else {
                    sender.sendMessage(FormatUtils.format("<!italic><red>Arena not found: " + args[1]));
                }
            }
            // A new EditorMenu is built for each call and only its inventory is opened; console
            // senders are ignored.
            case "editor" -> { if (sender instanceof Player p) p.openInventory(new EditorMenu(plugin, p).getInventory()); }
            case "start" -> {
                if (args.length < 2) { sender.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth start <name>")); return true; }
                KothArena arena = plugin.getKothManager().getArena(args[1]);
                if (arena == null) { sender.sendMessage(FormatUtils.format("<!italic><red>Arena not found.")); return true; }
                // No confirmation is sent here; any feedback comes from startEvent itself.
                plugin.getEventManager().startEvent(arena);
            }
            case "stop" -> {
                if (args.length < 2) { sender.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth stop <name>")); return true; }
                // The success message is sent no matter whether an event with that name was
                // running.
                plugin.getEventManager().stopEvent(args[1]);
                sender.sendMessage(FormatUtils.format("<!italic><#00FF00>✔ Stopped: <aqua>" + args[1] + "</aqua>"));
            }
            case "list" -> {
                sender.sendMessage(FormatUtils.format("<!italic><aqua><b>Loaded KoTH Arenas:</b></aqua>"));
                if (plugin.getKothManager().getArenas().isEmpty()) {
                    sender.sendMessage(FormatUtils.format("<!italic><gray>No arenas found."));
                } else {
                    for (KothArena arena : plugin.getKothManager().getArenas()) {
                        // An arena counts as live when the event manager holds an event under its
                        // name; this is the same test info uses below.
                        boolean active = plugin.getEventManager().getEvent(arena.getName()) != null;
                        String status = active ? "<green>● LIVE</green>" : "<gray>○ Idle</gray>";
                        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <yellow>" + arena.getName() + "</yellow> <dark_gray>(" + arena.getWorld().getName() + ")</dark_gray> " + status));
                    }
                }
            }
            case "info" -> {
                if (args.length < 2) { sender.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth info <name>")); return true; }
                KothArena arena = plugin.getKothManager().getArena(args[1]);
                if (arena == null) { sender.sendMessage(FormatUtils.format("<!italic><red>Arena not found.")); return true; }
                // Looked up by the stored arena name rather than args[1], so it matches the key
                // used when the event was started.
                KothEvent liveEvent = plugin.getEventManager().getEvent(arena.getName());

                // The same fixed line is sent before and after the block so the report stands
                // apart in chat.
                sender.sendMessage(FormatUtils.format("<!italic><dark_gray>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));
                sender.sendMessage(FormatUtils.format("<!italic><aqua><b>" + arena.getName() + "</b></aqua>"));
                sender.sendMessage(FormatUtils.format("<!italic><gray>World: <white>" + arena.getWorld().getName()));
                sender.sendMessage(FormatUtils.format("<!italic><gray>Mode: <yellow>" + arena.getMode().name()));
                sender.sendMessage(FormatUtils.format("<!italic><gray>Capture Time: <yellow>" + arena.getCaptureTime() + "s"));
                sender.sendMessage(FormatUtils.format("<!italic><gray>Cooldown: <yellow>" + arena.getCooldownSeconds() + "s"));
                sender.sendMessage(FormatUtils.format("<!italic><gray>Rewards: <yellow>" + arena.getRewards().size()));
                if (liveEvent != null) {
                    // A live event may have no capper yet; that case shows "None" instead of
                    // calling getName on null.
                    String capper = liveEvent.getCapper() != null ? liveEvent.getCapper().getName() : "None";
                    sender.sendMessage(FormatUtils.format("<!italic><green>STATUS: <white>LIVE | Time: <yellow>" + liveEvent.getFormattedTimeRemaining() + " <white>| Capper: <aqua>" + capper));
                } else {
                    sender.sendMessage(FormatUtils.format("<!italic><gray>STATUS: <red>Idle</red>"));
                }
                sender.sendMessage(FormatUtils.format("<!italic><dark_gray>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));
            }
            case "settime" -> {
                // Needs three arguments: subcommand, arena name and seconds.
                if (args.length < 3) { sender.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth settime <name> <seconds>")); return true; }
                KothArena arena = plugin.getKothManager().getArena(args[1]);
                if (arena == null) { sender.sendMessage(FormatUtils.format("<!italic><red>Arena not found.")); return true; }
                try {
                    // Integer.parseInt throws NumberFormatException on text such as "abc" or "5s",
                    // which the catch below turns into a chat error.
                    int time = Integer.parseInt(args[2]);
                    // Anything under 5, negatives included, is refused before the arena changes:
                    // "3" is rejected, while "10" sets 10 seconds and is saved.
                    if (time < 5) { sender.sendMessage(FormatUtils.format("<!italic><red>Time must be at least 5 seconds.")); return true; }
                    arena.setCaptureTime(time);
                    // The change is written through saveArena right away, as create does.
                    plugin.getKothManager().saveArena(arena);
                    sender.sendMessage(FormatUtils.format("<!italic><#00FF00>✔ Set capture time of <aqua>" + arena.getName() + "</aqua> to <yellow>" + time + "s</yellow>."));
                } catch (NumberFormatException e) {
                    sender.sendMessage(FormatUtils.format("<!italic><red>Invalid number: " + args[2]));
                }
            }
            case "top" -> {
                sender.sendMessage(FormatUtils.format("<!italic><dark_gray>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));
                sender.sendMessage(FormatUtils.format("<!italic><aqua><b>  KoTH Leaderboard — Top Captures  </b></aqua>"));
                // Requests with 10 as the limit; the loop prints however many entries come back.
                List<PlayerStats> topCaps = plugin.getDatabaseManager().getTopCaptures(10);
                if (topCaps.isEmpty()) {
                    sender.sendMessage(FormatUtils.format("<!italic><gray>  No data yet."));
                } else {
                    for (int i = 0; i < topCaps.size(); i++) {
                        PlayerStats s = topCaps.get(i);
                        OfflinePlayer op = plugin.getServer().getOfflinePlayer(s.getUuid());
                        // Bukkit returns a null name for a player the server has never seen, which
                        // is shown as "Unknown".
                        String pName = op.getName() != null ? op.getName() : "Unknown";
                        // The index is zero-based: 0, 1 and 2 get the three colored ranks, and
                        // later ones print i+1, so index 3 shows "#4" in dark gray.
                        String medal = switch (i) { case 0 -> "<aqua>⬛ #1"; case 1 -> "<gray>⬛ #2"; case 2 -> "<#cd7f32>⬛ #3"; default -> "<dark_gray>#" + (i+1); };
                        sender.sendMessage(FormatUtils.format("<!italic> " + medal + " <white>" + pName + " <gray>— <yellow>" + s.getCaptures() + " captures</yellow>"));
                    }
                }
                sender.sendMessage(FormatUtils.format("<!italic><aqua><b>  KoTH Leaderboard — Top Scores  </b></aqua>"));
                // The second table repeats the first one but reads total score instead of
                // captures.
                List<PlayerStats> topScores = plugin.getDatabaseManager().getTopScores(10);
                if (topScores.isEmpty()) {
                    sender.sendMessage(FormatUtils.format("<!italic><gray>  No data yet."));
                } else {
                    for (int i = 0; i < topScores.size(); i++) {
                        PlayerStats s = topScores.get(i);
                        OfflinePlayer op = plugin.getServer().getOfflinePlayer(s.getUuid());
                        String pName = op.getName() != null ? op.getName() : "Unknown";
                        // Same rank labels as the captures table, so both tables number their rows
                        // the same way.
                        String medal = switch (i) { case 0 -> "<aqua>⬛ #1"; case 1 -> "<gray>⬛ #2"; case 2 -> "<#cd7f32>⬛ #3"; default -> "<dark_gray>#" + (i+1); };
                        sender.sendMessage(FormatUtils.format("<!italic> " + medal + " <white>" + pName + " <gray>— <green>" + s.getTotalScore() + " pts</green>"));
                    }
                }
                sender.sendMessage(FormatUtils.format("<!italic><dark_gray>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));
            }
            case "loot" -> {
                // Opening a menu needs a Player; console calls end here silently.
                if (!(sender instanceof Player p)) return true;
                if (args.length < 2) { p.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth loot <name>")); return true; }
                KothArena arena = plugin.getKothManager().getArena(args[1]);
                if (arena == null) { p.sendMessage(FormatUtils.format("<!italic><red>Arena not found.")); return true; }
                // LootMenu receives the arena object itself, so its edits work on that loaded
                // instance.
                p.openInventory(new LootMenu(plugin, p, arena).getInventory());
            }
            case "schedule" -> {
                // With no schedule action given, the three forms are listed instead of an error.
                if (args.length < 2) {
                    sender.sendMessage(FormatUtils.format("<!italic><aqua><b>KoTH Schedules</b></aqua>"));
                    sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth schedule list</aqua>"));
                    sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth schedule add <id> <koth> <cron...></aqua>"));
                    sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth schedule remove <id></aqua>"));
                    return true;
                }
                String sub = args[1].toLowerCase();
                if (sub.equals("list")) {
                    // Read straight from the scheduler's map, so ids appear in that map's own
                    // order.
                    Map<String, ScheduleEntry> schedules = plugin.getKothScheduler().getSchedulesMap();
                    sender.sendMessage(FormatUtils.format("<!italic><aqua><b>Loaded Schedules:</b></aqua>"));
                    if (schedules.isEmpty()) {
                        sender.sendMessage(FormatUtils.format("<!italic><gray>No schedules found."));
                    } else {
                        for (Map.Entry<String, ScheduleEntry> entry : schedules.entrySet()) {
                            sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <yellow>" + entry.getKey() + "</yellow> <dark_gray>»</dark_gray> <aqua>" + entry.getValue().getKothName() + "</aqua> <dark_gray>(</dark_gray><green>" + entry.getValue().getCronExpression() + "</green><dark_gray>)</dark_gray>"));
                        }
                    }
                } else if (sub.equals("add")) {
                    // Needs at least five tokens so the cron expression has one or more parts.
                    if (args.length < 5) { sender.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth schedule add <id> <koth> <cron...></red>")); return true; }
                    String id = args[2];
                    String koth = args[3];
                    // The arena must exist before the scheduler is asked to add anything, so a
                    // schedule is never created for an unknown name.
                    if (plugin.getKothManager().getArena(koth) == null) { sender.sendMessage(FormatUtils.format("<!italic><red>Arena '" + koth + "' not found!</red>")); return true; }
                    // The cron expression may contain spaces, so every token from index 4 on is
                    // joined back together: "/koth schedule add nightly main 0 0 20 * * ?" gives
                    // "0 0 20 * * ?".
                    String cronStr = String.join(" ", Arrays.copyOfRange(args, 4, args.length));
                    boolean success = plugin.getKothScheduler().addSchedule(id, koth, cronStr);
                    // A false result from addSchedule is reported as a bad cron expression.
                    if (success) sender.sendMessage(FormatUtils.format("<!italic><green>✔ Schedule <yellow>" + id + "</yellow> added successfully.</green>"));
                    else sender.sendMessage(FormatUtils.format("<!italic><red>✖ Invalid cron expression: " + cronStr + "</red>"));
                } else if (sub.equals("remove")) {
                    if (args.length < 3) { sender.sendMessage(FormatUtils.format("<!italic><red>Usage: /koth schedule remove <id></red>")); return true; }
                    // The removal result alone selects the removed or the not-found message.
                    boolean success = plugin.getKothScheduler().removeSchedule(args[2]);
                    if (success) sender.sendMessage(FormatUtils.format("<!italic><green>✔ Schedule <yellow>" + args[2] + "</yellow> removed.</green>"));
                    else sender.sendMessage(FormatUtils.format("<!italic><red>✖ Schedule '" + args[2] + "' not found.</red>"));
                }
            }
            case "reload" -> {
                // Config is reloaded first, then schedules, then arenas; the reload message below
                // is read only after reloadAll returns, so it uses the freshly loaded text.
                plugin.getConfigManager().reloadAll();
                plugin.getKothScheduler().loadSchedules();
                plugin.getKothManager().loadArenas();
                sender.sendMessage(FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + plugin.getConfigManager().getMessages().getString("reload", "")));
            }
            // Unknown subcommands show the help list instead of an error.
            default -> sendHelp(sender);
        }
        return true;
    }

    /**
     * Bukkit counts the word being typed in args, so args.length is the position being completed
     * and the last element is the partial text.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Senders without the permission get an empty list, so the subcommands stay hidden from
        // them.
        if (!sender.hasPermission("dradeza.admin")) return new ArrayList<>();

        if (args.length == 1) {
            // Matching ignores case: "ST" yields start and stop, while an empty first argument
            // yields all thirteen.
            List<String> subs = Arrays.asList("wand", "create", "delete", "editor", "start", "stop", "reload", "list", "info", "settime", "schedule", "loot", "top");
            return subs.stream().filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }

        if (args.length == 2) {
            String sub = args[0].toLowerCase();
            // These subcommands take an existing arena as the second word, so arena names are
            // offered with the same prefix filter; create is left out because it needs a new name.
            if (sub.equals("start") || sub.equals("stop") || sub.equals("loot") || sub.equals("info") || sub.equals("settime") || sub.equals("delete")) {
                return plugin.getKothManager().getArenas().stream()
                        .map(KothArena::getName)
                        .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
            if (sub.equals("schedule")) {
                return Arrays.asList("list", "add", "remove").stream()
                        .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
        }

        // A fixed set of second counts is offered without filtering by what has been typed so far.
        if (args.length == 3 && args[0].equalsIgnoreCase("settime")) {
            return List.of("60", "120", "300", "600", "900");
        }

        // All schedule ids are offered unfiltered; a new list is built so the scheduler's key set
        // is never handed to Bukkit.
        if (args.length == 3 && args[0].equalsIgnoreCase("schedule") && args[1].equalsIgnoreCase("remove")) {
            return new ArrayList<>(plugin.getKothScheduler().getSchedulesMap().keySet());
        }

        // Position four of "schedule add" is the arena name (args[3]), so it is completed from
        // loaded arenas; the id before it and the cron parts after it get no suggestions.
        if (args.length == 4 && args[0].equalsIgnoreCase("schedule") && args[1].equalsIgnoreCase("add")) {
            return plugin.getKothManager().getArenas().stream()
                    .map(KothArena::getName)
                    .filter(name -> name.toLowerCase().startsWith(args[3].toLowerCase()))
                    .collect(Collectors.toList());
        }

        // Any other position returns an empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * Prints the usage list between two copies of a longer fixed line, with the version taken from
     * the plugin description.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(FormatUtils.format("<!italic><dark_gray>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));
        sender.sendMessage(FormatUtils.format("<!italic><gradient:#FB085D:#FB9E08><b>DRADEZA</b></gradient> <yellow>v" + plugin.getDescription().getVersion() + "</yellow>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth wand</aqua> <dark_gray>-</dark_gray> <gray>Get the selection wand</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth create <name></aqua> <dark_gray>-</dark_gray> <gray>Create a new KoTH</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth delete <name></aqua> <dark_gray>-</dark_gray> <gray>Permanently delete a KoTH</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth editor</aqua> <dark_gray>-</dark_gray> <gray>Open the Arena Editor GUI</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth start <name></aqua> <dark_gray>-</dark_gray> <gray>Force start a KoTH</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth stop <name></aqua> <dark_gray>-</dark_gray> <gray>Force stop a KoTH</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth info <name></aqua> <dark_gray>-</dark_gray> <gray>View detailed arena info</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth settime <name> <s></aqua> <dark_gray>-</dark_gray> <gray>Set capture time</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth loot <name></aqua> <dark_gray>-</dark_gray> <gray>Edit arena loot</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth top</aqua> <dark_gray>-</dark_gray> <gray>View leaderboard</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth list</aqua> <dark_gray>-</dark_gray> <gray>List all KoTHs</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic> <gray>•</gray> <aqua>/koth reload</aqua> <dark_gray>-</dark_gray> <gray>Reload configuration</gray>"));
        sender.sendMessage(FormatUtils.format("<!italic><dark_gray>\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));
    }
}
