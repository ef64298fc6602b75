// The stand-in server's scheduler: sync and async tasks all run on the server loop, in tick order.
package com.dradeza.stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class Scheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private int lastId;
    private long currentTick;

    private final class Task implements BukkitTask {
        final int id = ++lastId;
        final Plugin owner;
        final Runnable body;
        final long period;
        final boolean sync;
        long next;
        boolean cancelled;

        Task(Plugin owner, Runnable body, long delay, long period, boolean sync) {
            this.owner = owner;
            this.body = body;
            this.period = period;
            this.sync = sync;
            this.next = currentTick + Math.max(1, delay);
        }

        @Override public int getTaskId() { return id; }
        @Override public Plugin getOwner() { return owner; }
        @Override public boolean isSync() { return sync; }
        @Override public boolean isCancelled() { return cancelled; }
        @Override public void cancel() { cancelled = true; }
    }

    private BukkitTask add(Plugin plugin, Runnable body, long delay, long period, boolean sync) {
        // Throws IllegalStateException here, whereas Bukkit throws IllegalPluginAccessException
        // for the same case.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(plugin, body, delay, period, sync);
        tasks.add(t);
        return t;
    }

    @Override public BukkitTask runTask(Plugin p, Runnable r) { return add(p, r, 0, 0, true); }
    @Override public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return add(p, r, delay, 0, true); }
    @Override public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return add(p, r, 0, 0, false); }
    @Override public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) {
        // A negative period becomes 1, so the task repeats every tick, whereas Bukkit treats a
        // negative period as run once.
        return add(p, r, delay, Math.max(1, period), true);
    }
    @Override public BukkitTask runTaskTimerAsynchronously(Plugin p, Runnable r, long delay, long period) {
        return add(p, r, delay, Math.max(1, period), false);
    }

    long currentTick() { return currentTick; }

    /** Advances one tick and runs the tasks due, oldest first; tasks added meanwhile wait for a later tick. */
    void tick() {
        currentTick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.cancelled || t.next > currentTick) continue;
            try {
                t.body.run();
            } catch (Throwable e) {
                System.out.println("Task #" + t.id + " for " + t.owner.getDescription().getFullName() + " generated an exception: " + e);
                e.printStackTrace();
            }
            if (t.period > 0) t.next += t.period;
            else t.cancelled = true;
        }
        tasks.removeIf(t -> t.cancelled);
    }

    void cancelTasks(Plugin plugin) {
        for (Task t : tasks) if (t.owner == plugin) t.cancelled = true;
        tasks.removeIf(t -> t.cancelled);
    }
}
