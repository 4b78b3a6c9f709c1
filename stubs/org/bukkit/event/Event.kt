// Stand-in for Bukkit's events (org.bukkit.event): Event, HandlerList, Listener and EventHandler.
package org.bukkit.event

import org.bukkit.Bukkit
import java.util.concurrent.CopyOnWriteArrayList

abstract class Event {
    abstract fun getHandlers(): HandlerList

    /** Paper's shortcut: calls the event and tells whether it went through uncancelled. */
    fun callEvent(): Boolean {
        Bukkit.getPluginManager().callEvent(this)
        return this !is Cancellable || !isCancelled
    }
}

class HandlerList {
    internal val handlers = CopyOnWriteArrayList<(Event) -> Unit>()
}

interface Listener

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class EventHandler(val ignoreCancelled: Boolean = false)
