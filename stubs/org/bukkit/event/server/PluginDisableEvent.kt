// Stand-in for Bukkit's PluginDisableEvent, fired when the stand-in server disables a plug-in.
package org.bukkit.event.server

import org.bukkit.event.Event
import org.bukkit.event.HandlerList
import org.bukkit.plugin.Plugin

class PluginDisableEvent(val plugin: Plugin) : Event() {
    override fun getHandlers() = handlerList

    companion object {
        @JvmStatic
        val handlerList = HandlerList()
    }
}
