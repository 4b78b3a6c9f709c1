/*
 * Handles a player refusing a duel invite from a named host by passing the response to
 * DuelHelpers.handleDuelResponse. It then cancels and removes the timeout job stored under host,
 * then responder. Unlike accept, there is no ban check, and the job is cleared whatever that call
 * returns.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.stringArg
import com.mineinabyss.idofront.commands.extensions.actions.playerAction
import org.bukkit.Bukkit

internal object DuelDenyCommand : (Command) -> Unit {
    override fun invoke(command: Command): Unit = with(command) {
        val host by command.stringArg()
        command.playerAction {
            val hostPlayer = Bukkit.getOfflinePlayer(host)

            DuelHelpers.handleDuelResponse(player, hostPlayer)
            duelTimeoutJobs[hostPlayer.uniqueId]?.get(player.uniqueId)?.cancel()
            duelTimeoutJobs[hostPlayer.uniqueId]?.remove(player.uniqueId)
        }
    }
}
