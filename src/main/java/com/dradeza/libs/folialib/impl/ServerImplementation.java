// A small replacement of the FoliaLib parts this plug-in calls, on the Bukkit scheduler (FoliaLib is not served here).
package com.dradeza.libs.folialib.impl;

import com.dradeza.libs.folialib.wrapper.task.WrappedTask;

import java.util.function.Consumer;

/**
 * Scheduling calls used by the plug-in. Delays and periods are in server ticks.
 */
public interface ServerImplementation {

    WrappedTask runNextTick(Consumer<WrappedTask> consumer);

    WrappedTask runLater(Consumer<WrappedTask> consumer, long delay);

    WrappedTask runAsync(Consumer<WrappedTask> consumer);

    WrappedTask runTimer(Runnable runnable, long delay, long period);

    WrappedTask runTimerAsync(Runnable runnable, long delay, long period);

    WrappedTask runTimerAsync(Consumer<WrappedTask> consumer, long delay, long period);
}
