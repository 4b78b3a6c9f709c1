/*
 * Expires a duel invite after the configured timeout and clears it from both players. The
 * opponent's duelInvites entry for the sender is removed first. The opponent is told directly if
 * online; otherwise a message goes out over the proxy channel. Then the sender's own entry for the
 * opponent is cleared, and the sender is notified if still online.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.duelInvites
import com.mineinabyss.idofront.commands.arguments.CommandArgument
import com.mineinabyss.idofront.messaging.error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

class DuelInviteTimeoutTask(
    private val opponentPlayer : OfflinePlayer,
    private val player : Player,
    private val opponent: CommandArgument<String>
) : suspend (CoroutineScope) -> Unit {
    // Current value of the opponent command argument
    private val opponentName by opponent

    override suspend fun invoke(scope: CoroutineScope) {
        delay(colosseum.config.duelInviteTimeout)
        // This is read after the delay, so it reflects whether the opponent is online when the
        // invite expires.
        val onlinePlayer = opponentPlayer.player

        if (opponentPlayer.duelInvites.contains(player.uniqueId)) {
            opponentPlayer.duelInvites.remove(player.uniqueId)
            if (onlinePlayer != null) onlinePlayer.error("Duel invite from ${player.name} has expired")
            else {
                colosseum.plugin.server.sendPluginMessage(colosseum.plugin, colosseum.proxyChannel, "DuelExpired:${player.name}:${opponentName}".toByteArray())
            }
        }
        if (player.isOnline && player.duelInvites.contains(opponentPlayer.uniqueId)) {
            player.duelInvites.remove(opponentPlayer.uniqueId)
            player.error("Duel invite to ${opponentName} has expired")
        }
    }
}
