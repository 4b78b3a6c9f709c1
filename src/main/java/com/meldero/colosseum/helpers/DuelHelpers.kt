/*
 * Runs a duel matchmaking queue and starts duels in dungeon instances, then settles streaks,
 * ranking points and tickets when a duel ends. The lazily started queue job polls on the server
 * thread, removes the two earliest queued players and passes them to attemptStartingDuel. That
 * function picks a map, clears both players' invites, creates or joins a dungeon instance for the
 * host and adds the opponent a second later. Both award functions read the streak counters, so
 * their results depend on whether handleDuelStreaks has already run for the event.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.colosseum
import com.meldero.colosseum.api.ColosseumDuelEndEvent
import com.meldero.colosseum.mythicDungeons
import com.github.shynixn.mccoroutine.bukkit.launch
import com.github.shynixn.mccoroutine.bukkit.minecraftDispatcher
import com.mineinabyss.idofront.messaging.error
import com.mineinabyss.idofront.messaging.logError
import com.mineinabyss.idofront.messaging.logSuccess
import com.mineinabyss.idofront.messaging.success
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player
import kotlin.time.Duration.Companion.seconds

object DuelHelpers {

    /**
     * Insertion-ordered set: a player can be queued only once, and take(2) yields the two who
     * joined first.
     */
    val queue = mutableSetOf<Player>()

    /**
     * STOPPED only pauses pairing; the loop keeps running and queued players stay in the set.
     */
    var queueStatus = QueueStatus.RUNNING

    enum class QueueStatus {
        RUNNING,
        STOPPED,
    }

    // Pairs up the first two queued players every queueCheckDelay until the plugin is disabled
    val queueTask: Job = colosseum.plugin.launch(context = colosseum.plugin.minecraftDispatcher, start = CoroutineStart.LAZY) {
        logSuccess("Starting Duel Queue")
        while (true) {

            // The wait comes first, so the first pairing happens one full delay after the job
            // starts.
            delay(colosseum.config.queueCheckDelay)

            if (queue.size >= 2 && queueStatus != QueueStatus.STOPPED) {
                // The size check guarantees that take(2) returns exactly two players for the
                // destructuring.
                val (host, opponent) = queue.take(2)
                queue.remove(host)
                queue.remove(opponent)

                attemptStartingDuel(host, opponent)
            }

            // The job ends only when this check runs after a tick and finds the plugin disabled.
            if (!Bukkit.getPluginManager().isPluginEnabled("Colosseum")) {
                logError("Stopping Duel Queue")
                break
            }
        }
    }

    fun attemptStartingDuel(duelHost: Player, opponent: Player, map: String? = null) {
        // An explicit map wins, otherwise a random configured dungeon; with no dungeons configured
        // it returns before any invites are cleared.
        val dungeon = map
            ?: colosseum.config.dungeons.randomOrNull()?.id
            ?: return

        duelHost.duelInvites.clear()
        opponent.duelInvites.clear()

        // sendToDungeon is tried only when createInstance returns false.
        if (mythicDungeons.dungeonManager.createInstance(dungeon, duelHost) || mythicDungeons.sendToDungeon(duelHost, dungeon)) {
            colosseum.plugin.launch {
                delay(1.seconds)
                // If the host has no duel instance at this point, the opponent is not added.
                duelHost.duelInstance?.addPlayer(opponent.toMythicPlayer)
            }
        }
    }

    fun ColosseumDuelEndEvent.handleDuelStreaks() = run {
        winner.duelLoosingStreak = 0
        winner.duelWinningStreak += 1
        loser.duelWinningStreak = 0
        loser.duelLoosingStreak += 1
    }

    fun ColosseumDuelEndEvent.awardRankingPoints() {
        // lastOrNull takes the last matching tier, e.g. tiers at streaks 1, 3, 5 and a streak of 4
        // give tier 3; no match gives 0.
        val winnerRatingChange = colosseum.config.duelStreaks.lastOrNull { it.streak <= winner.duelWinningStreak }?.bonus?.rankingPoints ?: 0
        val loserRatingChange = colosseum.config.duelStreaks.lastOrNull { it.streak <= loser.duelLoosingStreak }?.bonus?.rankingPoints ?: 0

        winner.rankRating += winnerRatingChange
        winner.success("You have gained $winnerRatingChange ranking points!")
        loser.rankRating -= loserRatingChange
        loser.error("You have lost $loserRatingChange ranking points!")
    }

    fun ColosseumDuelEndEvent.awardTickets() {
        // A random amount from the tier's ticket list; an empty list or no matching tier gives 0.
        val winnerTicketChange = colosseum.config.duelStreaks.lastOrNull { it.streak <= winner.duelWinningStreak }?.bonus?.tickets?.randomOrNull() ?: 0

        winner.tickets += winnerTicketChange
        winner.success("You have gained $winnerTicketChange tickets!")
    }

    fun handleDuelResponse(player: Player, hostPlayer: OfflinePlayer): Boolean {

        if (!player.hasDuelInvites) {
            player.error("You have no active duel invites")
            return false
        }

        if (!hostPlayer.isOnline) {
            player.error("This player is not online")
            return false
        }

        if (!player.duelInvites.contains(hostPlayer.uniqueId)) {
            player.error("You have no active duel invites from this player")
            return false
        }

        // Both players' invites are cleared so no other pending invite can be accepted afterwards.
        player.duelInvites.clear()
        hostPlayer.duelInvites.clear()

        return true
    }

}
