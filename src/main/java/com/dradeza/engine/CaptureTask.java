/*
 * Advances every active event by one step per run. For each event it counts run time and stops the
 * event once the arena's time limit is reached. It then collects the eligible players standing in
 * the arena and fires exit and entry actions by comparing them with the previous run. The zone
 * list goes to the handler for the event's mode: score, tug-of-war, or capture as the default.
 * Finally it refreshes the arena hologram and schedules finishEvent for the next tick when the
 * countdown hits zero or the rope is fully pulled uncontested.
 */
package com.dradeza.engine;

import com.dradeza.Dradeza;
import com.dradeza.utils.ActionUtils;
import com.dradeza.utils.FormatUtils;
import com.dradeza.utils.SoundUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CaptureTask implements Runnable {

    private final Dradeza plugin;
    private final EventManager eventManager;
    
    // Players that were inside each arena's zone on the previous run, keyed by arena name
    private final Map<String, Set<UUID>> previousInZoneMap = new HashMap<>();

    public CaptureTask(Dradeza plugin, EventManager eventManager) {
        this.plugin = plugin;
        this.eventManager = eventManager;
    }

    @Override
    public void run() {
        // Returning here also leaves previousInZoneMap untouched, so its entries are only pruned
        // on a run where at least one event is active.
        if (eventManager.getActiveEvents().isEmpty()) return;

        // Clean up finished or removed events
        Set<String> activeArenaNames = new HashSet<>();
        for (KothEvent e : eventManager.getActiveEvents()) {
            activeArenaNames.add(e.getArena().getName());
        }
        // Dropping arenas whose event has ended means a later event in the same arena starts from
        // an empty set, so every player already inside gets entry actions on its first run.
        previousInZoneMap.keySet().removeIf(name -> !activeArenaNames.contains(name));

        // Iterates over a copy, so changes to the active list made while looping do not affect
        // this pass.
        for (KothEvent event : new ArrayList<>(eventManager.getActiveEvents())) {
            // Run time grows by one per run, and a limit of zero or less disables the check; with
            // a limit of 300, the run where the count reaches 300 schedules stopEvent and skips
            // all zone handling for that event.
            event.incrementRunTime();
            
            // Check Time Limit
            if (event.getArena().getTimeLimitSeconds() > 0 && event.getRunTime() >= event.getArena().getTimeLimitSeconds()) {
                // Stop the event on the next tick
                plugin.getFoliaLib().getImpl().runNextTick(task -> plugin.getEventManager().stopEvent(event.getArena().getName()));
                continue;
            }
            
            // Detect players in zone
            List<Player> inZone = new ArrayList<>();
            Set<UUID> currentInZoneIds = new HashSet<>();
            // Flight is stripped only when both the global disable-flight option (true when
            // absent) and the arena's own flag are on.
            boolean disableFlight = plugin.getConfigManager().getConfig().getBoolean("disable-flight", true) && event.getArena().isDisableFlight();

            for (Player p : Bukkit.getOnlinePlayers()) {
                // Dead players, spectators and players with the vanished metadata are left out
                // before flight handling, so they neither count toward capture nor stay in the set
                // used for entry and exit.
                if (event.getArena().isInside(p.getLocation()) && !p.isDead()) {
                    // Ignore Spectators and Vanished players
                    if (p.getGameMode() == GameMode.SPECTATOR || p.hasMetadata("vanished")) {
                        continue;
                    }

                    if (disableFlight) {
                        if (p.isFlying()) p.setFlying(false);
                        if (p.isGliding()) p.setGliding(false);
                    }
                    inZone.add(p);
                    currentInZoneIds.add(p.getUniqueId());
                }
            }

            // Execute entry and exit actions
            Set<UUID> previousInZone = previousInZoneMap.getOrDefault(event.getArena().getName(), new HashSet<>());
            
            // Players in last run's set but not this one get exit actions, which includes leaving
            // by dying, switching to spectator or vanishing; Bukkit.getPlayer returns null for
            // players now offline, so they are skipped.
            for (UUID prevId : previousInZone) {
                if (!currentInZoneIds.contains(prevId)) {
                    Player p = Bukkit.getPlayer(prevId);
                    if (p != null) {
                        ActionUtils.executeActions(plugin, event.getArena().getExitActions(), p, event.getArena());
                    }
                }
            }
            
            // The reverse comparison fires entry actions only for players who are new to the zone
            // this run.
            for (UUID currId : currentInZoneIds) {
                if (!previousInZone.contains(currId)) {
                    Player p = Bukkit.getPlayer(currId);
                    if (p != null) {
                        ActionUtils.executeActions(plugin, event.getArena().getEntryActions(), p, event.getArena());
                    }
                }
            }

            // Storing the current set makes it the baseline for the next run's comparison.
            previousInZoneMap.put(event.getArena().getName(), currentInZoneIds);
            
            // The flag is cleared before the mode handler so it reflects only this run; each
            // handler sets it again as its rules require.
            event.setContested(false);
            
            if (event.getMode() == KothMode.SCORE) {
                handleScoreMode(event, inZone);
            } else if (event.getMode() == KothMode.TUG_OF_WAR) {
                handleTugOfWarMode(event, inZone);
            } else {
                handleCaptureMode(event, inZone);
            }

            // Update Hologram
            String capName;
            // Contested! takes precedence; otherwise the hologram shows the dominant team for
            // tug-of-war or the capper's name, falling back to None.
            if (event.isContested()) {
                capName = "Contested!";
            } else if (event.getMode() == KothMode.TUG_OF_WAR) {
                capName = event.getDominantTeam() != null ? event.getDominantTeam() : "None";
            } else {
                capName = event.getCapper() != null ? event.getCapper().getName() : "None";
            }

            String timeFormat = event.getFormattedTimeRemaining();
            if (event.getMode() == KothMode.TUG_OF_WAR) {
                if (event.isOvertime()) {
                    timeFormat = "<#FF0000>OVERTIME!</#FF0000>";
                } else {
                    // Tug-of-war replaces the time text with rope progress as a truncated
                    // percentage of capture time, e.g. progress 30 of 60 gives 50%; overtime
                    // overrides this text.
                    int pct = (int) ((double) event.getTugProgress() / event.getArena().getCaptureTime() * 100);
                    timeFormat = pct + "%";
                }
            }

            plugin.getHologramManager().updateHologram(event.getArena().getName(), capName, timeFormat);

            // Non-tug modes finish when the countdown reaches zero; tug-of-war finishes only when
            // progress has reached capture time on an uncontested run, so a standoff at full
            // progress keeps the event going.
            if ((event.getMode() != KothMode.TUG_OF_WAR && event.getTimeRemaining() <= 0) || 
                (event.getMode() == KothMode.TUG_OF_WAR && event.getTugProgress() >= event.getArena().getCaptureTime() && !event.isContested())) {
                // Finish the event on the next tick
                plugin.getFoliaLib().getImpl().runNextTick(task -> plugin.getEventManager().finishEvent(event));
            }
        }
    }

    /**
     * Moves a rope value between zero and capture time toward the team with the most players in
     * the zone, reading its settings from modes.tug-of-war and using the built-in defaults when
     * the section or a key is missing.
     */
    private void handleTugOfWarMode(KothEvent event, List<Player> inZone) {
        ConfigurationSection cfg = plugin.getConfigManager().getConfig().getConfigurationSection("modes.tug-of-war");
        boolean flatRate = cfg != null ? cfg.getBoolean("flat-rate", false) : false;
        int maxPullMultiplier = cfg != null ? cfg.getInt("max-pull-multiplier", 5) : 5;
        int requireMajorityBy = cfg != null ? cfg.getInt("require-majority-by", 1) : 1;
        int minPlayers = cfg != null ? cfg.getInt("minimum-players-to-pull", 1) : 1;
        boolean drainWhenEmpty = cfg != null ? cfg.getBoolean("drain-when-empty", true) : true;
        int drainRate = cfg != null ? cfg.getInt("drain-rate", 1) : 1;

        boolean enableOvertime = cfg != null ? cfg.getBoolean("enable-overtime", true) : true;
        boolean enableMomentum = cfg != null ? cfg.getBoolean("enable-momentum", true) : true;

        // An empty zone is never contested; with drain enabled the rope slides back by drain-rate
        // per run, floored at 0, and reaching 0 frees it for whichever team pulls next.
        if (inZone.isEmpty()) {
            event.setContested(false);
            if (drainWhenEmpty && event.getTugProgress() > 0) {
                event.setTugProgress(Math.max(0, event.getTugProgress() - drainRate));
                if (event.getTugProgress() == 0) {
                    event.setDominantTeam(null); // reset the rope if empty
                }
            }
            return;
        }

        // Being marked contested here freezes progress and, through the check in run, also blocks
        // finishing.
        if (inZone.size() < minPlayers) {
            event.setContested(true); // Pause because not enough players to start pulling
            return;
        }

        // Count teams
        Map<String, Integer> teamCounts = new HashMap<>();
        Map<String, List<Player>> teamPlayers = new HashMap<>();

        // A player with no team name counts as a solo team under their own name, so two teamless
        // players form two separate teams of one.
        for (Player p : inZone) {
            String team = plugin.getTeamHookManager().getTeamName(p);
            if (team == null || team.isEmpty()) team = p.getName(); // Solo
            teamCounts.put(team, teamCounts.getOrDefault(team, 0) + 1);
            teamPlayers.computeIfAbsent(team, k -> new ArrayList<>()).add(p);
        }

        // Sort teams by player count descending
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(teamCounts.entrySet());
        sorted.sort((a, b) -> b.getValue().compareTo(a.getValue()));

        // After the descending sort, the first entry is the largest team and the second is its
        // nearest rival, or 0 when only one team is present; equal counts keep the order the
        // HashMap iteration gave.
        String topTeam = sorted.get(0).getKey();
        int topCount = sorted.get(0).getValue();
        int secondCount = sorted.size() > 1 ? sorted.get(1).getValue() : 0;

        // With require-majority-by at its default of 1, equal counts (margin 0) stall the rope; a
        // value of 2 would also stall a 3-against-2 split.
        if (topCount - secondCount < requireMajorityBy) {
            event.setContested(true); // Margin too thin, rope stays still
            event.setMomentumTicks(0); // Reset momentum on contest
            
            // Check overtime trigger
            if (enableOvertime && event.getTugProgress() >= event.getArena().getCaptureTime() - 1) {
                // Overtime starts when a stall happens with progress within one of capture time,
                // e.g. 59 or 60 of 60, and the title is resent to everyone in the zone on each
                // such stalled run.
                event.setOvertime(true);
                String otTitle = plugin.getConfigManager().getMessages().getString("overtime-title", "<bold><#FF0000>OVERTIME!</#FF0000></bold>");
                for (Player p : inZone) {
                    p.showTitle(Title.title(FormatUtils.format(otTitle), FormatUtils.format("Clear the zone to win!")));
                }
            }
            return;
        }

        event.setContested(false);
        event.setOvertime(false); // Margin is clear, leave overtime

        // Calculate pull rate based on margin or flat rate
        int pullRate = flatRate ? 1 : Math.min(topCount - secondCount, maxPullMultiplier);
        
        // Momentum Bonus
        if (enableMomentum) {
            // Pull rate is the margin capped by max-pull-multiplier, or 1 in flat-rate mode;
            // momentum adds one per 10 momentum ticks, at most 3, and the ticks reset on a stall
            // or a flip. Example: 4 against 1 gives margin 3, and with momentum at 25 after
            // incrementing the bonus is 2, for a pull of 5.
            event.incrementMomentum();
            int momentumBonus = event.getMomentumTicks() / 10; // +1 pull every 10 momentum ticks
            pullRate += Math.min(momentumBonus, 3); // Capped at +3 bonus pulls
        } else {
            event.setMomentumTicks(0);
        }

        // The holding team extends its hold, clamped to capture time; a free rope is seized with
        // progress equal to the pull rate; a rival's pull subtracts from the holder's progress.
        if (topTeam.equals(event.getDominantTeam())) {
            // They are already holding it, just pull further to capture
            event.setTugProgress(Math.min(event.getArena().getCaptureTime(), event.getTugProgress() + pullRate));
        } else if (event.getDominantTeam() == null) {
            // They just started pulling the rope
            event.setDominantTeam(topTeam);
            event.setTugProgress(pullRate);
            
            String takeover = plugin.getConfigManager().getMessages().getString("tug-takeover", "<!italic><#00FF00>⚔ <#FFAA00>%team%</#FFAA00> has taken control of the rope!</#00FF00>");
            Bukkit.broadcast(FormatUtils.format(takeover.replace("%team%", topTeam)));
        } else {
            // Another team is holding it, they are pulling it in the opposite direction
            event.setTugProgress(event.getTugProgress() - pullRate);
            
            // Overshooting zero flips ownership with progress set to 1 rather than the leftover,
            // e.g. progress 3 minus a pull of 5 gives the new team 1, not 2.
            if (event.getTugProgress() <= 0) {
                // The rope crossed to the other side!
                event.setDominantTeam(topTeam);
                event.setTugProgress(1); // Give them a tiny bit of control
                event.setMomentumTicks(0); // flip resets momentum
                
                String takeover = plugin.getConfigManager().getMessages().getString("tug-takeover", "<!italic><#00FF00>⚔ <#FFAA00>%team%</#FFAA00> has taken control of the rope!</#00FF00>");
                Bukkit.broadcast(FormatUtils.format(takeover.replace("%team%", topTeam)));
            }
        }

        // Define capper as the first player from the dominating team in zone (for end events)
        if (event.getTugProgress() >= event.getArena().getCaptureTime()) {
            // The capper used when finishing is the first player of the dominant team in this
            // run's zone list; if no one from that team is present, the previous capper is left in
            // place.
            List<Player> winners = teamPlayers.get(event.getDominantTeam());
            if (winners != null && !winners.isEmpty()) {
                event.setCapper(winners.get(0));
            }
        }
        
        // Action bar progress
        int total = event.getArena().getCaptureTime();
        int prog = event.getTugProgress();
        int percent = (int) (((double) prog / total) * 100);
        
        // Each bar stands for 5 percent, so 47% lights 9 of the 20 bars and 100% lights all of
        // them.
        int bars = percent / 5; // 20 bars total
        StringBuilder bar = new StringBuilder();
        for (int i=0; i<20; i++) {
            if (i < bars) bar.append("<#00FF00>█</#00FF00>");
            else bar.append("<dark_gray>█</dark_gray>");
        }
        
        for (Player p : inZone) {
            p.sendActionBar(FormatUtils.format("<!italic><#FFAA00>" + event.getDominantTeam() + "</#FFAA00> " + bar + " <yellow>" + percent + "%</yellow>"));
        }
    }

    /**
     * Score mode counts the timer down on every run, whether the zone is empty, held or contested;
     * occupancy only decides who earns points and who is shown as capper.
     */
    private void handleScoreMode(KothEvent event, List<Player> inZone) {
        if (inZone.isEmpty()) {
            event.setCapper(null);
            event.decrementTime(1); // Standard tick down if unoccupied
            return;
        }

        // Find the first player to use for the team check (if there's only 1 group)
        Player primary = inZone.get(0);
        boolean isContested = false;

        // Check if ALL players are allies of the primary player. If not, it's contested.
        for (Player p : inZone) {
            if (plugin.getTeamHookManager().areEnemies(primary, p)) {
                isContested = true;
                break;
            }
        }

        event.setContested(isContested);

        if (!isContested) {
            // Give points to all players in zone
            for (Player p : inZone) {
                // Each player in an uncontested zone gets one incrementScore call, so a larger
                // allied group earns more in total.
                event.incrementScore(p);
            }
            event.setCapper(primary);
            String capMsg = plugin.getConfigManager().getMessages().getString("actionbar-capturing", "")
                                  .replace("%player%", primary.getName())
                                  .replace("%koth%", event.getArena().getName());
            for (Player p : inZone) p.sendActionBar(FormatUtils.format(capMsg));
        } else {
            event.setCapper(null); // Contested means no capper until one of the teams clears out
            String contMsg = plugin.getConfigManager().getMessages().getString("actionbar-contested", "");
            for (Player p : inZone) p.sendActionBar(FormatUtils.format(contMsg));
        }

        // Apply multipliers based on primary player's permissions
        int decrement = 1;
        if (primary != null) {
            for (int i = 5; i > 1; i--) {
                if (primary.hasPermission("dradeza.multiplier." + i)) {
                    decrement = i;
                    break;
                }
            }
        }
        event.decrementTime(decrement);
        // The countdown sound plays to zone players only while the remaining time is between 1 and
        // 10.
        if (event.getTimeRemaining() > 0 && event.getTimeRemaining() <= 10) {
            for (Player p : inZone) SoundUtils.playSound(plugin, p, "sounds.koth-countdown-tick");
        }
    }

    /**
     * Capture mode counts one capper's timer down while they hold the zone alone or only with
     * allies; losing the capper or changing to a new one resets the timer.
     */
    private void handleCaptureMode(KothEvent event, List<Player> inZone) {
        if (inZone.isEmpty()) {
            // No one in zone, check if old capper left
            if (event.getCapper() != null) {
                String lostMsg = plugin.getConfigManager().getMessages().getString("capper-lost", "").replace("%koth%", event.getArena().getName());
                // An empty capper-lost message suppresses only the broadcast; the capper is still
                // cleared and the timer still reset.
                if (!lostMsg.isEmpty()) {
                    Bukkit.getServer().broadcast(FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + lostMsg));
                }
                // Clearing and resetting happen only if someone was capping, so an empty zone with
                // no capper leaves the timer unchanged.
                event.setCapper(null);
                event.resetTime();
            }
            return; // Timer holds still
        }

        Player bestCapper = null;
        boolean contested = false;

        if (inZone.size() == 1) {
            bestCapper = inZone.get(0);
        } else {
            // Multiple players, determine if contested
            for (Player candidate : inZone) {
                boolean localContested = false;
                for (Player other : inZone) {
                    if (other.equals(candidate)) continue;
                    if (plugin.getTeamHookManager().areEnemies(candidate, other)) {
                        localContested = true;
                        break;
                    }
                }
                if (!localContested) {
                    bestCapper = candidate; // Found a valid capper!
                } else {
                    contested = true;
                }
            }
            if (bestCapper != null) {
                contested = false; // At least one capper exists
            }
        }

        event.setContested(contested);

        if (bestCapper == null) {
            // It is fully contested. The capper is kept, so their timer resumes once the enemy
            // leaves.
            String contMsg = plugin.getConfigManager().getMessages().getString("actionbar-contested", "");
            for (Player p : inZone) p.sendActionBar(FormatUtils.format(contMsg));
            return; // Timer holds still
        }

        // We have a valid capper, check if it changed
        if (event.getCapper() == null || !event.getCapper().getUniqueId().equals(bestCapper.getUniqueId())) {
            event.setCapper(bestCapper);
            event.resetTime(); // New capper resets timer
            String changedMsg = plugin.getConfigManager().getMessages().getString("capper-changed", "")
                                      .replace("%player%", bestCapper.getName()).replace("%koth%", event.getArena().getName());
            if (!changedMsg.isEmpty()) {
                Bukkit.getServer().broadcast(FormatUtils.format(plugin.getConfigManager().getMessages().getString("prefix", "") + changedMsg));
            }
        }

        // Tick down timer based on multiplier
        int decrement = 1;
        if (bestCapper != null) {
            for (int i = 5; i > 1; i--) {
                if (bestCapper.hasPermission("dradeza.multiplier." + i)) {
                    decrement = i;
                    break;
                }
            }
        }

        event.decrementTime(decrement);
        if (event.getTimeRemaining() > 0 && event.getTimeRemaining() <= 10) {
            for (Player p : inZone) SoundUtils.playSound(plugin, p, "sounds.koth-countdown-tick");
        }

        // Action bar progress
        int total = event.getArena().getCaptureTime();
        int remaining = event.getTimeRemaining();
        // Progress is the elapsed share of capture time, e.g. capture time 60 with 45 remaining
        // gives 15/60, which is 25% and 5 green bars.
        int percent = (int) (((double) (total - remaining) / total) * 100);
        
        int bars = percent / 5; // 20 bars total
        StringBuilder bar = new StringBuilder();
        for (int i=0; i<20; i++) {
            if (i < bars) bar.append("<green>█</green>");
            else bar.append("<dark_gray>█</dark_gray>");
        }
        
        for (Player p : inZone) {
            p.sendActionBar(FormatUtils.format("<!italic><aqua>" + event.getArena().getName() + "</aqua> " + bar + " <yellow>" + percent + "%</yellow> <gray>| </gray><aqua>" + bestCapper.getName() + "</aqua>"));
        }
    }
}
