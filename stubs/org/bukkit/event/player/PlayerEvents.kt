// Stand-in for Bukkit's PlayerJoinEvent and PlayerQuitEvent.
package org.bukkit.event.player

import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class PlayerJoinEvent(val player: Player) : Event() {
    override fun getHandlers() = handlerList

    companion object {
        @JvmStatic
        val handlerList = HandlerList()
    }
}

class PlayerQuitEvent(val player: Player) : Event() {
    override fun getHandlers() = handlerList

    companion object {
        @JvmStatic
        val handlerList = HandlerList()
    }
}
