// Stand-in for MythicDungeons' DungeonStartEvent and PlayerLeaveDungeonEvent.
package net.playavalon.mythicdungeons.api.events

import net.playavalon.mythicdungeons.dungeons.Instance
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class DungeonStartEvent(val instance: Instance) : Event() {
    override fun getHandlers() = handlerList

    companion object {
        @JvmStatic
        val handlerList = HandlerList()
    }
}

class PlayerLeaveDungeonEvent(val player: Player, val instance: Instance) : Event() {
    override fun getHandlers() = handlerList

    companion object {
        @JvmStatic
        val handlerList = HandlerList()
    }
}
