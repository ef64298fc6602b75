/*
 * Shows each online player a sidebar and boss bar for the nearest active KoTH event. Join events
 * build a private scoreboard, objective and boss bar per player, kept in UUID-keyed maps; a
 * repeating timer started in the constructor reads them, picks the closest visible event, moves
 * the player onto the private board while remembering their previous one, and redraws both
 * displays. When no event is in range the previous board is put back and the bar hidden, and
 * quitting drops all per-player state.
 */
package com.dradeza.visual;

import com.dradeza.Dradeza;
import com.dradeza.engine.KothEvent;
import com.dradeza.engine.KothMode;
import com.dradeza.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class DisplayManager implements Listener {

    private final Dradeza plugin;
    /**
     * The first three maps are filled together by setupBoard and cleared together on quit; the
     * display task skips a player if any of them is missing.
     */
    private final Map<UUID, Scoreboard> boards = new ConcurrentHashMap<>();
    private final Map<UUID, Objective> objectives = new ConcurrentHashMap<>();
    private final Map<UUID, BossBar> bossBars = new ConcurrentHashMap<>();
    /**
     * Holds the board a player was on before being moved to their private one, so it can be put
     * back when no event is in range.
     */
    private final Map<UUID, Scoreboard> originalBoards = new ConcurrentHashMap<>();

    public DisplayManager(Dradeza plugin) {
        this.plugin = plugin;
        // The timer starts as soon as the manager is built, and its loop also builds boards for
        // any online player who has none yet.
        startDisplayTask();
    }

    private void setupBoard(Player p) {
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        // Each player gets a fresh scoreboard with a dummy sidebar objective, so its scores change
        // only when this class sets them.
        Objective obj = board.registerNewObjective("koth", Criteria.DUMMY, FormatUtils.format(plugin.getConfigManager().getMessages().getString("scoreboard-title", "<!italic><gold>Akoth</gold>")));
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        boards.put(p.getUniqueId(), board);
        objectives.put(p.getUniqueId(), obj);

        // The bar starts empty and white; the task replaces its text, progress and colour on each
        // pass that shows it.
        BossBar bar = BossBar.bossBar(FormatUtils.format("<!italic><gray>No Active KoTH</gray>"), 0f, BossBar.Color.WHITE, BossBar.Overlay.PROGRESS);
        bossBars.put(p.getUniqueId(), bar);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        setupBoard(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Dropping the saved original board here means a returning player starts with no stale
        // board reference.
        boards.remove(e.getPlayer().getUniqueId());
        objectives.remove(e.getPlayer().getUniqueId());
        originalBoards.remove(e.getPlayer().getUniqueId());
        BossBar bar = bossBars.remove(e.getPlayer().getUniqueId());
        if (bar != null) {
            e.getPlayer().hideBossBar(bar);
        }
    }

    private void startDisplayTask() {
        // Run display updates every second
        plugin.getFoliaLib().getImpl().runTimer(new Runnable() {
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    if (!boards.containsKey(p.getUniqueId())) {
                        setupBoard(p);
                    }

                    Scoreboard board = boards.get(p.getUniqueId());
                    Objective obj = objectives.get(p.getUniqueId());
                    BossBar bar = bossBars.get(p.getUniqueId());

                    if (board == null || obj == null || bar == null) continue;

                    // Read on every pass, so a changed visual-range applies from the next update;
                    // zero or negative means every event in the player's world counts.
                    int visualRange = plugin.getConfigManager().getConfig().getInt("visual-range", -1);
                    KothEvent closestActive = null;
                    double closestDist = Double.MAX_VALUE;

                    for (KothEvent event : plugin.getEventManager().getActiveEvents()) {
                        // Events in other worlds are skipped first, as Bukkit refuses to measure
                        // distance between locations in different worlds.
                        if (!p.getWorld().equals(event.getArena().getWorld())) {
                            continue;
                        }
                        double dist = p.getLocation().distanceSquared(event.getArena().getCenter());
                        // Squared distance is compared with the squared range, widened to long so
                        // a large range cannot overflow int; for range 50 an arena 40 blocks away
                        // gives 1600 ≤ 2500 and is visible.
                        boolean canSee = visualRange <= 0 || dist <= ((long) visualRange * visualRange);
                        if (canSee && dist < closestDist) {
                            closestDist = dist;
                            closestActive = event;
                        }
                    }

                    if (closestActive == null) {
                        // The board is swapped back only while the player still shows this one, so
                        // a board set by something else in the meantime is left alone.
                        if (p.getScoreboard().equals(board)) {
                            Scoreboard original = originalBoards.remove(p.getUniqueId());
                            if (original != null) {
                                p.setScoreboard(original);
                            } else {
                                p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
                            }
                        }
                        // Clear our board just in case
                        for (String entry : board.getEntries()) {
                            board.resetScores(entry);
                        }
                        p.hideBossBar(bar);
                        continue;
                    }

                    // The current board is saved only when switching onto the private one, so
                    // later passes never overwrite the saved board with the private board itself.
                    if (!p.getScoreboard().equals(board)) {
                        originalBoards.put(p.getUniqueId(), p.getScoreboard());
                        p.setScoreboard(board);
                    }
                    // Boss bar visibility follows the nearest arena's setting, while the sidebar
                    // is shown regardless.
                    if (closestActive.getArena().isShowBossBar()) p.showBossBar(bar);
                    else p.hideBossBar(bar);

                    // Update BossBar
                    float progress = closestActive.getArena().getCaptureTime() > 0 
                            ? (float) closestActive.getTimeRemaining() / closestActive.getArena().getCaptureTime() 
                            : 0;
                    
                    // Progress is remaining time over capture time, for example 90 of 180 gives
                    // 0.5, clamped to 0..1; a capture time of 0 or less gives an empty bar.
                    bar.progress(Math.max(0, Math.min(1, progress)));
                    
                    String capFormat = plugin.getConfigManager().getMessages().getString("bossbar-capper-format", "<aqua>%player%</aqua>");
                    String noneFormat = plugin.getConfigManager().getMessages().getString("bossbar-none-format", "<red>None</red>");
                    String contestedFormat = plugin.getConfigManager().getMessages().getString("bossbar-contested-format", "<red>Contested!</red>");
                    String capperDisplay;
                    // A contested point shows the contested text even if a capper is set;
                    // otherwise the capper's name or the none text fills %capper%.
                    if (closestActive.isContested()) {
                        capperDisplay = contestedFormat;
                    } else {
                        capperDisplay = closestActive.getCapper() != null ? capFormat.replace("%player%", closestActive.getCapper().getName()) : noneFormat;
                    }

                    String rawTitle = plugin.getConfigManager().getMessages().getString("bossbar-format", "<!italic><gold><b>%koth%</b></gold> <gray>»</gray> <yellow>%time%</yellow> <dark_gray>|</dark_gray> %capper%");
                    bar.name(FormatUtils.format(rawTitle.replace("%koth%", closestActive.getArena().getName())
                            .replace("%time%", closestActive.getFormattedTimeRemaining())
                            .replace("%capper%", capperDisplay)));

                    // Color bossbar based on whether someone is capping
                    if (closestActive.getCapper() != null) {
                        bar.color(BossBar.Color.BLUE);
                    } else {
                        bar.color(BossBar.Color.RED);
                    }

                    // Update Scoreboard
                    List<String> rawSb = plugin.getConfigManager().getMessages().getStringList("scoreboard-lines");
                    // An absent or empty scoreboard-lines list falls back to four built-in lines.
                    if (rawSb == null || rawSb.isEmpty()) {
                        rawSb = List.of(
                                "<!italic><white>Arena:</white> <gold>%koth%</gold>",
                                "<!italic><white>Time:</white> <yellow>%time%</yellow>",
                                "%score_line%",
                                "<!italic><white>Capper:</white> %capper%"
                        );
                    }

                    String sbCapFormat = plugin.getConfigManager().getMessages().getString("scoreboard-capper-format", "<aqua>%player%</aqua>");
                    String sbNoneFormat = plugin.getConfigManager().getMessages().getString("scoreboard-none-format", "<red>None</red>");
                    String sbContestedFormat = plugin.getConfigManager().getMessages().getString("scoreboard-contested-format", "<red>Contested!</red>");
                    String sbCapper;
                    if (closestActive.isContested()) {
                        sbCapper = sbContestedFormat;
                    } else {
                        sbCapper = closestActive.getCapper() != null ? sbCapFormat.replace("%player%", closestActive.getCapper().getName()) : sbNoneFormat;
                    }

                    String scoreFormat = plugin.getConfigManager().getMessages().getString("scoreboard-score-format", "<!italic><white>Your Score:</white> <green>%score%</green>");
                    String scoreLine = "";
                    if (closestActive.getMode() == KothMode.SCORE) {
                        // Players with no recorded score show 0.
                        int myScore = closestActive.getScores().getOrDefault(p.getUniqueId(), 0);
                        scoreLine = scoreFormat.replace("%score%", String.valueOf(myScore));
                    }

                    List<Component> lines = new ArrayList<>();
                    for (String s : rawSb) {
                        // A line holding %score_line% is kept only in SCORE mode and otherwise
                        // dropped entirely, so the sidebar has one line fewer.
                        if (s.contains("%score_line%")) {
                            if (closestActive.getMode() == KothMode.SCORE) {
                                lines.add(FormatUtils.format(s.replace("%score_line%", scoreLine)));
                            }
                        } else {
                            lines.add(FormatUtils.format(s.replace("%koth%", closestActive.getArena().getName())
                                    .replace("%time%", closestActive.getFormattedTimeRemaining())
                                    .replace("%capper%", sbCapper)));
                        }
                    }

                    List<String> currentEntries = new ArrayList<>();
                    // Scores count down from the line count to 1 so the sidebar, which sorts high
                    // to low, shows lines in list order.
                    int score = lines.size();

                    for (Component comp : lines) {
                        // Each line gets a fixed entry made only of colour codes (§a§r, §b§r, and
                        // so on) that renders blank, while its team prefix carries the visible
                        // text; with four lines the entries get scores 4, 3, 2 and 1.
                        String entryName = "§" + (char) ('a' + (lines.size() - score)) + "§r";
                        currentEntries.add(entryName);
                        
                        Team team = board.getTeam(entryName);
                        // Teams persist on the board, so each is created and given its entry once
                        // and only its prefix is updated on later passes.
                        if (team == null) {
                            team = board.registerNewTeam(entryName);
                            team.addEntry(entryName);
                        }
                        team.prefix(comp);

                        obj.getScore(entryName).setScore(score);
                        score--;
                    }

                    // Clean up old unused entries
                    for (String oldEntry : board.getEntries()) {
                        // Entries left from a longer earlier layout, such as the score line after
                        // leaving SCORE mode, are removed so they stop showing.
                        if (!currentEntries.contains(oldEntry)) {
                            board.resetScores(oldEntry);
                        }
                    }
                }
            }
        }, 1L, 20L);
    }
}
