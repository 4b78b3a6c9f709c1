/*
 * Connects dungeon lifecycle events to the colosseum duel events. A started dungeon instance
 * raises a ColosseumDuelStartEvent, whose handler teleports both players to their configured
 * spawns; if that event is cancelled, the instance is torn down instead. When a player leaves an
 * unfinished, configured dungeon, the other living player is named the winner, and one second
 * later a ColosseumDuelEndEvent fires. That event's handler marks the instance finished, disposes
 * of it, and applies streaks, ranking points and tickets.
 */
package com.meldero.colosseum.listeners

import com.meldero.colosseum.api.ColosseumDuelEndEvent
import com.meldero.colosseum.api.ColosseumDuelStartEvent
import com.meldero.colosseum.colosseum
import com.meldero.colosseum.helpers.DuelHelpers
import com.meldero.colosseum.helpers.toMythicPlayer
import com.github.shynixn.mccoroutine.bukkit.launch
import com.mineinabyss.idofront.messaging.error
import com.mineinabyss.idofront.messaging.warn
import kotlinx.coroutines.delay
import net.playavalon.mythicdungeons.api.events.DungeonStartEvent
import net.playavalon.mythicdungeons.api.events.PlayerLeaveDungeonEvent
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent
import kotlin.time.Duration.Companion.seconds

class ArenaListener : Listener {
    @EventHandler(ignoreCancelled = true)
    fun onDuelStart(event: ColosseumDuelStartEvent) {
        // Maps are matched by dungeon world name, so a dungeon with no config entry gets no
        // teleport.
        val colosseumMap = colosseum.config.dungeons.find { it.id == event.dungeonInstance.dungeon.worldName } ?: return
        event.host.teleportAsync(colosseumMap.hostSpawnLocation.toLocation(event.dungeonInstance.instanceWorld))
        event.opponent.teleportAsync(colosseumMap.opponentSpawnLocation.toLocation(event.dungeonInstance.instanceWorld))
    }

    @EventHandler
    fun onDuelStart(event: DungeonStartEvent) {
        // The first and last players in the instance list become host and opponent, so with a
        // single player both refer to the same player.
        val host =  (event.instance.players.firstOrNull() ?: return).player
        val opponent =  (event.instance.players.lastOrNull() ?: return).player

        val duelEvent = ColosseumDuelStartEvent(host, opponent, event.instance)
        duelEvent.callEvent()
        if (duelEvent.isCancelled) {
            host.error("Duel has been cancelled")
            opponent.error("Duel has been cancelled")
            // The instance is marked finished before the players are removed, so onLeaveDungeon
            // returns early if these removals raise a PlayerLeaveDungeonEvent.
            event.instance.isDungeonFinished = true
            event.instance.removePlayer(host.toMythicPlayer)
            event.instance.removePlayer(opponent.toMythicPlayer)
            event.instance.dispose()
        }
    }

    @EventHandler
    fun onQuitInDuel(event: PlayerQuitEvent) {
        // The opponent is any living player in the quitter's instance other than the quitter; if
        // there is no instance or no such player, no message is sent.
        val opponent = event.player.toMythicPlayer.instance?.livingPlayers?.find { it.player.uniqueId != event.player.uniqueId }?.player ?: return
        opponent.warn("${event.player.name} has disconnected. They have 10 seconds to reconnect before the duel is forfeit.")
    }

    @EventHandler(ignoreCancelled = true)
    fun onLeaveDungeon(event: PlayerLeaveDungeonEvent) {
        if (event.instance.isDungeonFinished || event.instance.isEditMode) return

        val dungeonIds = colosseum.config.dungeons.map { it.id }
        if (!dungeonIds.contains(event.instance.dungeon.worldName)) return
        colosseum.plugin.launch {
            // If no other living player remains, no winner is announced and no end event fires.
            val winner = event.instance.livingPlayers.find { it.player.uniqueId != event.player.uniqueId }?.player ?: return@launch
            event.player.sendMessage("Duel ended because ${event.player.name} left the dungeon")
            event.player.sendMessage("Winner is ${winner.name} won & ${event.player.name} lost!")
            winner.sendMessage("Duel ended because ${event.player.name} left the dungeon")
            winner.sendMessage("Winner is ${winner.name} won & ${event.player.name} lost!")

            // The end event fires one second after the messages, from inside the coroutine rather
            // than directly in the leave handler.
            delay(1.seconds)
            ColosseumDuelEndEvent(winner, event.player).callEvent()
        }
    }

    @EventHandler
    fun onDuelEnd(event: ColosseumDuelEndEvent) {
        val instance = event.winner.toMythicPlayer.instance ?: return
        // This guard makes the end handling run once per instance, because a later end event for
        // an already finished instance returns here.
        if (instance.isDungeonFinished) return
        instance.isDungeonFinished = true
        instance.removePlayer(event.winner.toMythicPlayer)

        instance.dispose()

        DuelHelpers.run { event.handleDuelStreaks() }

        DuelHelpers.run { event.awardRankingPoints() }

        DuelHelpers.run { event.awardTickets() }
    }
}
