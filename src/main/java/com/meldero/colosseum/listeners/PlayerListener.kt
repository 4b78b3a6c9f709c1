/*
 * Keeps duel invites and player records in step with proxy messages and join and quit events. A
 * DuelResponse message on the proxy channel either starts a duel once the other player is online
 * or drops that pair's invites and cancels their timeout job. Joins create a default Players row
 * when none exists, and quits clear the player's invites, confirmation marker and queue entry.
 */
package com.meldero.colosseum.listeners

import com.meldero.colosseum.duelTimeoutJobs
import com.meldero.colosseum.colosseum
import com.meldero.colosseum.DUEL_CONFIRMATION
import com.meldero.colosseum.database.Players
import com.meldero.colosseum.helpers.DuelHelpers
import com.meldero.colosseum.helpers.duelInvites
import com.github.shynixn.mccoroutine.bukkit.launch
import kotlinx.coroutines.delay
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.messaging.PluginMessageListener
import org.jetbrains.exposed.sql.insert
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.transactions.transaction
import kotlin.time.Duration.Companion.seconds

class PlayerListener : Listener, PluginMessageListener {

	override fun onPluginMessageReceived(channel: String, player: Player, message: ByteArray) {
		if (channel != colosseum.proxyChannel) return
		val msg = message.toString(Charsets.UTF_8)
		if (!msg.startsWith("DuelResponse")) return

		// Fields are split on colons, e.g. "DuelResponse:A:accept:B" gives other player A, status
		// accept and source player B; a missing status counts as deny, and any other status does
		// nothing.
		val other = Bukkit.getOfflinePlayer(msg.split(":").getOrNull(1) ?: return) ?: return
		val source = Bukkit.getPlayer(msg.split(":").getOrNull(3) ?: return) ?: return
		val status = msg.split(":").getOrNull(2) ?: "deny"

		colosseum.plugin.launch {
			when (status) {
				"accept" -> {
					// Waits up to 10 seconds for the other player to come online; if they are still offline nothing will execute
					var tries = 0
					// The do-while always waits at least one second before the first check, even
					// if the other player is already online.
					do {
						delay(1.seconds)
					} while (++tries <= 10 && !other.isOnline)
					DuelHelpers.attemptStartingDuel(source, other.player ?: return@launch)
				}
				"deny" -> {
					other.duelInvites.remove(source.uniqueId)
					source.duelInvites.remove(other.uniqueId)

					// Timeout jobs are keyed by source, then by other player; cancelling stops the
					// pending job, and removal drops its entry.
					duelTimeoutJobs[source.uniqueId]?.let {
						it[other.uniqueId]?.cancel()
						it.remove(other.uniqueId)
					}
				}
			}
		}
	}


	@EventHandler
	fun PlayerJoinEvent.onFirstJoin() {
		transaction(colosseum.db) {
			// A row is written only when none exists for this UUID, so repeated joins keep the
			// stored rating of 500 and other defaults as first set.
			Players.select { Players.playerUUID eq player.uniqueId }.firstOrNull() ?: Players.insert {
				it[Players.playerUUID] = player.uniqueId
				it[Players.rankedRating] = 500
				it[Players.playerLevel] = 1
				it[Players.tickets] = 0
				it[Players.winningStreak] = 0
				it[Players.loosingStreak] = 0
				it[Players.banned] = null
			}
		}
	}

	@EventHandler
	fun PlayerQuitEvent.onLeave() {
		player.duelInvites.clear()
		// Invites are held on both players, as the deny branch shows, so the leaving player is
		// also removed from every online player's invites.
		for (it in Bukkit.getOnlinePlayers()) it.duelInvites.remove(player.uniqueId)
		player.persistentDataContainer.remove(DUEL_CONFIRMATION)
		DuelHelpers.queue.remove(player)
	}

}
