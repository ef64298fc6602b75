/*
 * Reads cron schedules for KoTH arenas from the schedulers config and, about once a second on an
 * async timer, starts events whose cron matches the current minute and broadcasts countdown
 * warnings. loadSchedules rebuilds the list that tick() walks; addSchedule and removeSchedule edit
 * the config section, save it and then reload. getSchedulesMap parses the section afresh without
 * touching that list. Starts are handed to the next tick, where the arena is looked up and the
 * online player count is checked against its minimum.
 */
package com.dradeza.scheduler;

import com.dradeza.Dradeza;
import com.dradeza.koth.KothArena;
import com.cronutils.model.Cron;
import com.cronutils.model.CronType;
import com.cronutils.model.definition.CronDefinitionBuilder;
import com.cronutils.model.time.ExecutionTime;
import com.cronutils.parser.CronParser;
import com.dradeza.utils.DiscordWebhookSender;
import com.dradeza.utils.FormatUtils;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class KothScheduler {

    private final Dradeza plugin;
    /**
     * A CopyOnWriteArrayList lets tick() iterate on the timer thread while loadSchedules clears
     * and refills it without a ConcurrentModificationException.
     */
    private final List<ScheduleEntry> schedules = new CopyOnWriteArrayList<>();
    /**
     * Seconds before a run at which a warning is broadcast, read once in the constructor.
     */
    private final List<Integer> warningIntervals;
    private final ZoneId zoneId;
    private final CronParser parser;
    /**
     * Read in the constructor and prepended to every warning broadcast.
     */
    private String cachedPrefix;
    /** The whole second of the last tick; each minute that began after it is checked once. */
    private ZonedDateTime lastTick;

    public KothScheduler(Dradeza plugin) {
        this.plugin = plugin;
        // The default zone applies when timezone is unset; ZoneId.of throws on an unknown id,
        // which aborts construction.
        String zoneStr = plugin.getConfigManager().getConfig().getString("timezone", "Asia/Kolkata");
        this.zoneId = ZoneId.of(zoneStr);
        this.warningIntervals = plugin.getConfigManager().getConfig().getIntegerList("warning-intervals");
        this.cachedPrefix = plugin.getConfigManager().getMessages().getString("prefix", "");
        // UNIX cron has minute resolution, so tick() starts events only on the first run of a
        // minute.
        this.parser = new CronParser(CronDefinitionBuilder.instanceDefinitionFor(CronType.UNIX));

        // Schedules are loaded before the timer starts, so the first tick already sees them; the
        // timer first runs after 20 ticks and then every 20.
        loadSchedules();
        // Check schedules every second (async for logic, sync for event start)
        plugin.getFoliaLib().getImpl().runTimerAsync(task -> tick(), 20L, 20L);
    }

    public void loadSchedules() {
        // Clearing first makes a reload replace the list rather than append to it; entries missing
        // cron or koth are skipped silently, and unparsable or invalid crons are skipped with a
        // warning.
        schedules.clear();
        ConfigurationSection sec = plugin.getConfigManager().getSchedulers()
                .getConfigurationSection("schedules");
        if (sec == null)
            return;

        for (String id : sec.getKeys(false)) {
            String cronStr = sec.getString(id + ".cron");
            String koth = sec.getString(id + ".koth");
            if (cronStr != null && koth != null) {
                try {
                    Cron cron = parser.parse(cronStr);
                    cron.validate();
                    schedules.add(new ScheduleEntry(cronStr, cron, koth));
                } catch (Exception e) {
                    plugin.getLogger()
                            .warning("Failed to parse cron expression for " + id + ": " + cronStr);
                }
            }
        }
    }

    /**
     * The cron is parsed and validated before anything is written, so a bad expression returns
     * false with the config unchanged; an existing id is overwritten.
     */
    public boolean addSchedule(String id, String kothName, String cronStr) {
        try {
            Cron cron = parser.parse(cronStr);
            cron.validate();

            ConfigurationSection sec = plugin.getConfigManager().getSchedulers()
                    .getConfigurationSection("schedules");
            if (sec == null) {
                sec = plugin.getConfigManager().getSchedulers().createSection("schedules");
            }
            sec.set(id + ".cron", cronStr);
            sec.set(id + ".koth", kothName);
            plugin.getConfigManager().saveSchedulers();
            loadSchedules();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Setting the id to null deletes it; an absent section or id returns false without saving.
     */
    public boolean removeSchedule(String id) {
        ConfigurationSection sec = plugin.getConfigManager().getSchedulers()
                .getConfigurationSection("schedules");
        if (sec != null && sec.contains(id)) {
            sec.set(id, null);
            plugin.getConfigManager().saveSchedulers();
            loadSchedules();
            return true;
        }
        return false;
    }

    /**
     * Parses the config on every call, in key order, and drops invalid entries silently.
     */
    public Map<String, ScheduleEntry> getSchedulesMap() {
        Map<String, ScheduleEntry> map = new LinkedHashMap<>();
        ConfigurationSection sec = plugin.getConfigManager().getSchedulers()
                .getConfigurationSection("schedules");
        if (sec == null)
            return map;
        for (String id : sec.getKeys(false)) {
            String cronStr = sec.getString(id + ".cron");
            String koth = sec.getString(id + ".koth");
            if (cronStr != null && koth != null) {
                try {
                    Cron cron = parser.parse(cronStr);
                    cron.validate();
                    map.put(id, new ScheduleEntry(cronStr, cron, koth));
                } catch (Exception ignored) {
                }
            }
        }
        return map;
    }

    private void tick() {
        // Nanoseconds are dropped so every comparison with lastTick works in whole seconds.
        ZonedDateTime now = ZonedDateTime.now(zoneId).withNano(0);
        // The first run counts the one before as a second earlier. A run that jitters into the
        // second already ticked does nothing, and one that comes late still starts the minute it
        // passed, once.
        if (lastTick == null) lastTick = now.minusSeconds(1);
        if (!now.isAfter(lastTick)) return;
        // With lastTick 12:00:59 and now 12:01:00, minute 12:01:00 is after lastTick, so newMinute
        // is true; at 12:01:01 it is not. A late run at 12:01:03 after 12:00:59 still counts.
        ZonedDateTime minute = now.truncatedTo(ChronoUnit.MINUTES);
        boolean newMinute = minute.isAfter(lastTick);
        lastTick = now;

        for (ScheduleEntry entry : schedules) {
            // Matching uses the truncated minute rather than now, so a run a few seconds late
            // still matches the cron.
            ExecutionTime executionTime = ExecutionTime.forCron(entry.getCron());

            // Check if it's time to start the event
            if (newMinute && executionTime.isMatch(minute)) {
                // The arena lookup and player count happen on the next tick, so an unknown koth
                // name does nothing.
                plugin.getFoliaLib().getImpl().runNextTick(task -> {
                    KothArena arena = plugin.getKothManager().getArena(entry.getKothName());
                    if (arena != null) {
                        if (Bukkit.getOnlinePlayers().size() >= arena.getMinPlayersToStart()) {
                            plugin.getEventManager().startEvent(arena);
                        } else {
                            plugin.getLogger().info("Scheduled KoTH " + arena.getName() + " skipped: Not enough players.");
                        }
                    }
                });
                // An entry that starts this tick broadcasts no warning.
                continue;
            }

            // Check for warning broadcasts
            Optional<ZonedDateTime> nextExecutionOpt = executionTime.nextExecution(now);
            if (nextExecutionOpt.isPresent()) {
                ZonedDateTime nextExecution = nextExecutionOpt.get();
                // Both times are whole seconds, so now 12:00:00 and a next run at 12:05:00 give
                // 300, matching an interval of 300.
                long secondsUntil = Duration.between(now, nextExecution).getSeconds();

                // Every listed interval is compared, so a value listed twice broadcasts twice.
                for (int warningSecs : warningIntervals) {
                    if (secondsUntil == warningSecs) {
                        // Whole minutes show as minutes, anything else as seconds: 300 shows as 5
                        // minutes and 90 as 90 seconds.
                        int minutes = warningSecs / 60;
                        String when = warningSecs % 60 == 0 ? minutes + " minute(s)" : warningSecs + " second(s)";
                        String msg = "<!italic><yellow>The <b>" + entry.getKothName() + "</b> KoTH starts in " + when
                                + "!";
                        plugin.getServer().broadcast(FormatUtils.format(cachedPrefix + msg));

                        // Also dispatch discord if available
                        KothArena arena = plugin.getKothManager().getArena(entry.getKothName());
                        // The embed goes out only for a non-null, non-empty webhook URL on a known
                        // arena.
                        if (arena != null && arena.getDiscordWebhookUrl() != null && !arena.getDiscordWebhookUrl().isEmpty()) {
                            DiscordWebhookSender.sendEmbed(arena.getDiscordWebhookUrl(),
                                    "KoTH Starting Soon",
                                    "The **" + arena.getName() + "** KoTH starts in " + when + "!",
                                    0xFFA500); // orange
                        }
                    }
                }
            }
        }
    }
}
