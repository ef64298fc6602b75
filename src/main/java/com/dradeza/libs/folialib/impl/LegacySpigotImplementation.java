// A small replacement of the FoliaLib parts this plug-in calls, on the Bukkit scheduler (FoliaLib is not served here).
package com.dradeza.libs.folialib.impl;

import com.dradeza.libs.folialib.FoliaLib;
import com.dradeza.libs.folialib.wrapper.task.WrappedTask;

import java.util.function.Consumer;
import java.util.function.Function;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs every task through the Bukkit scheduler; each returned WrappedTask cancels its Bukkit task.
 */
public class LegacySpigotImplementation implements ServerImplementation {

    private final JavaPlugin plugin;
    private final BukkitScheduler scheduler;

    public LegacySpigotImplementation(FoliaLib foliaLib) {
        this.plugin = foliaLib.getPlugin();
        this.scheduler = plugin.getServer().getScheduler();
    }

    @Override
    public WrappedTask runNextTick(Consumer<WrappedTask> consumer) {
        return schedule(consumer, run -> scheduler.runTask(plugin, run));
    }

    @Override
    public WrappedTask runLater(Consumer<WrappedTask> consumer, long delay) {
        return schedule(consumer, run -> scheduler.runTaskLater(plugin, run, delay));
    }

    @Override
    public WrappedTask runAsync(Consumer<WrappedTask> consumer) {
        return schedule(consumer, run -> scheduler.runTaskAsynchronously(plugin, run));
    }

    @Override
    public WrappedTask runTimer(Runnable runnable, long delay, long period) {
        return wrap(scheduler.runTaskTimer(plugin, runnable, delay, period));
    }

    @Override
    public WrappedTask runTimerAsync(Runnable runnable, long delay, long period) {
        return wrap(scheduler.runTaskTimerAsynchronously(plugin, runnable, delay, period));
    }

    @Override
    public WrappedTask runTimerAsync(Consumer<WrappedTask> consumer, long delay, long period) {
        return schedule(consumer, run -> scheduler.runTaskTimerAsynchronously(plugin, run, delay, period));
    }

    /**
     * The consumer gets the same handle that is returned, so it can cancel its own task.
     */
    private WrappedTask schedule(Consumer<WrappedTask> consumer, Function<Runnable, BukkitTask> starter) {
        WrappedTask[] self = new WrappedTask[1];
        self[0] = wrap(starter.apply(() -> consumer.accept(self[0])));
        return self[0];
    }

    private WrappedTask wrap(BukkitTask task) {
        return new WrappedTask() {
            @Override
            public void cancel() { task.cancel(); }

            @Override
            public boolean isCancelled() { return task.isCancelled(); }

            @Override
            public Plugin getOwningPlugin() { return task.getOwner(); }

            @Override
            public boolean isAsync() { return !task.isSync(); }
        };
    }
}
