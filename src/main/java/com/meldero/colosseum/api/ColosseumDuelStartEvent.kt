/*
 * Bukkit event raised with the host, the opponent and the dungeon instance of a duel about to
 * begin, which any listener may veto through the Cancellable flag.
 */
package com.meldero.colosseum.api

import net.playavalon.mythicdungeons.dungeons.Instance
import org.bukkit.entity.Player
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.HandlerList

class ColosseumDuelStartEvent(
    val host: Player,
    val opponent: Player,
    val dungeonInstance: Instance
) : Event(), Cancellable {
    /**
     * Starts false, and only setCancelled changes it, so the last listener to call it decides.
     */
    private var cancelled: Boolean = false

    override fun isCancelled(): Boolean = cancelled

    override fun setCancelled(cancel: Boolean) {
        cancelled = cancel
    }

    override fun getHandlers(): HandlerList = handlerList


    companion object {
        @JvmStatic
        val handlerList: HandlerList = HandlerList()
    }
}
