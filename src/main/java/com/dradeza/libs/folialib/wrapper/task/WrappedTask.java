/*
 * Handle for a scheduled task: cancel it and query cancellation, owner, async.
 */
package com.dradeza.libs.folialib.wrapper.task;

import org.bukkit.plugin.Plugin;

public interface WrappedTask {

    void cancel();

    boolean isCancelled();

    Plugin getOwningPlugin();

    boolean isAsync();
}
