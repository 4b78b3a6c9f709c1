/*
 * Bukkit event that reports the winner and loser of a finished duel; unlike the start event, it
 * cannot be cancelled.
 */
package com.meldero.colosseum.api

import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class ColosseumDuelEndEvent(val winner: Player, val loser: Player) : Event() {

    override fun getHandlers(): HandlerList = handlerList

    companion object {
        @JvmStatic
        val handlerList: HandlerList = HandlerList()
    }
}
