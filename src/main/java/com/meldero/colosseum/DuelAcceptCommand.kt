/*
 * Handles a player accepting a duel invite from a named host. A banned player is refused;
 * otherwise the response goes to DuelHelpers.handleDuelResponse, and only a true result clears the
 * pending timeout job and tries to start the duel.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.meldero.colosseum.helpers.isBannedFromColosseum
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.stringArg
import com.mineinabyss.idofront.commands.extensions.actions.playerAction
import com.mineinabyss.idofront.messaging.error
import org.bukkit.Bukkit

internal object DuelAcceptCommand : (Command) -> Unit {
    override fun invoke(command: Command): Unit = with(command) {
        val host by command.stringArg()
        command.playerAction {
            val hostPlayer = Bukkit.getOfflinePlayer(host)
            if (player.isBannedFromColosseum) return@playerAction player.error("You are currently banned from the Colosseum")

            if (DuelHelpers.handleDuelResponse(player, hostPlayer)) {
                duelTimeoutJobs[hostPlayer.uniqueId]?.get(player.uniqueId)?.cancel()
                duelTimeoutJobs[hostPlayer.uniqueId]?.remove(player.uniqueId)
                // If the host is not online, the action returns here after the timeout job was
                // already cancelled and removed, so no duel starts.
                DuelHelpers.attemptStartingDuel(hostPlayer.player ?: return@playerAction, player)
            }
        }
    }
}
