// Stand-in for Bukkit's Plugin and PluginManager: plug-in lookup and event dispatch to @EventHandler methods.
package org.bukkit.plugin

import org.bukkit.Bukkit
import org.bukkit.Server
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CopyOnWriteArrayList

interface Plugin {
    val name: String
    val server: Server
    val isEnabled: Boolean
}

class PluginManager {
    internal val plugins = CopyOnWriteArrayList<Plugin>()

    fun getPlugin(name: String): Plugin? = plugins.find { it.name == name }

    fun isPluginEnabled(name: String) = getPlugin(name)?.isEnabled == true

    /** Registers every @EventHandler method of the listener, extension functions on an event included. */
    fun registerEvents(listener: Listener, plugin: Plugin) {
        for (method in listener.javaClass.declaredMethods) {
            val handler = method.getAnnotation(EventHandler::class.java) ?: continue
            val handlerList = method.parameterTypes[0].getMethod("getHandlerList").invoke(null) as HandlerList
            method.isAccessible = true
            handlerList.handlers += { event ->
                if (!handler.ignoreCancelled || !(event is Cancellable && event.isCancelled)) try {
                    method.invoke(listener, event)
                } catch (e: InvocationTargetException) {
                    Bukkit.getLogger().severe("Could not pass ${event.javaClass.simpleName} to ${plugin.name}: ${e.cause}")
                    e.cause?.printStackTrace()
                }
            }
        }
    }

    fun callEvent(event: Event) = event.getHandlers().handlers.forEach { it(event) }
}
