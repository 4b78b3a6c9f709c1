// Stand-in for MCCoroutine (Bukkit): each plug-in's coroutines on kotlinx-coroutines, on the server's main thread unless
// given another context, ended when the plug-in is disabled.
package com.github.shynixn.mccoroutine.bukkit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.bukkit.Bukkit
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.server.PluginDisableEvent
import org.bukkit.plugin.Plugin
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

private val scopes = ConcurrentHashMap<Plugin, CoroutineScope>()

/** Runs on the main thread, at once when already on it. */
private object MainThreadDispatcher : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext) = !Bukkit.isPrimaryThread()

    override fun dispatch(context: CoroutineContext, block: Runnable) = Bukkit.getServer().mainThread.execute(block)
}

val Plugin.minecraftDispatcher: CoroutineContext get() = MainThreadDispatcher

private val Plugin.scope: CoroutineScope
    get() = scopes.computeIfAbsent(this) { plugin ->
        CoroutineScope(SupervisorJob() + MainThreadDispatcher).also { scope ->
            Bukkit.getPluginManager().registerEvents(object : Listener {
                @EventHandler
                fun onDisable(event: PluginDisableEvent) {
                    if (event.plugin == plugin) scopes.remove(plugin)?.cancel()
                }
            }, plugin)
        }
    }

fun Plugin.launch(
    context: CoroutineContext = minecraftDispatcher,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = scope.launch(context, start, block)
