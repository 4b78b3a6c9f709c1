/*
 * Sends a duel invite from the running player to a named opponent. Guards reject self-invites,
 * banned players on either side, an inviter already in a duel, a repeated invite and an opponent
 * never seen on the server. A large enough rating gap in the opponent's favour first asks the
 * inviter to confirm. Otherwise the invite is recorded in both players' duelInvites and sent on
 * the proxy channel when the opponent is offline. An online opponent gets clickable accept and
 * deny links. The invite also gets a timeout job in duelTimeoutJobs, which the accept and deny
 * commands cancel.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.duelInvites
import com.meldero.colosseum.helpers.isBannedFromColosseum
import com.meldero.colosseum.helpers.isInDuel
import com.meldero.colosseum.helpers.offlinePlayers
import com.meldero.colosseum.helpers.rankRating
import com.github.shynixn.mccoroutine.bukkit.launch
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.stringArg
import com.mineinabyss.idofront.commands.extensions.actions.playerAction
import com.mineinabyss.idofront.messaging.error
import com.mineinabyss.idofront.messaging.info
import com.mineinabyss.idofront.messaging.success
import com.mineinabyss.idofront.textcomponents.miniMsg
import org.bukkit.Bukkit

internal object DuelInviteCommand : (Command) -> Unit {
    override fun invoke(command: Command): Unit = with(command) {
        // The argument object is kept, not just its delegated value, because the timeout task
        // below receives it.
        val opponentArgument = command.stringArg()
        val opponent by opponentArgument
        command.playerAction {
            val opponentPlayer = Bukkit.getOfflinePlayer(opponent)
            if (player.uniqueId == opponentPlayer.uniqueId) return@playerAction player.error("You cannot duel yourself")
            if (player.isBannedFromColosseum) return@playerAction player.error("You are currently banned from the Colosseum")
            if (player.isInDuel) return@playerAction player.error("You are already in a duel")

            if (opponentPlayer.isBannedFromColosseum) return@playerAction player.error("This player is currently banned from joining duels")
            when {
                player.duelInvites.contains(opponentPlayer.uniqueId) -> player.error("You have already invited this player to a duel")
                opponentPlayer !in offlinePlayers -> player.error("This player has never joined this server.")
                else -> {
                    val ratingDifference = opponentPlayer.rankRating - player.rankRating
                    // The difference is positive only when the opponent rates higher. For example,
                    // with an opponent at 1500, an inviter at 1200 and a threshold of 200, the
                    // difference is 300. The first run then only warns, launches
                    // DuelConfirmationTask and stops. A later run passes only if DUEL_CONFIRMATION
                    // is then present in the inviter's persistent data.
                    if (ratingDifference >= colosseum.config.rankRatingDifferenceBeforeWarning && !player.persistentDataContainer.has(DUEL_CONFIRMATION)) {
                        player.info("<gold><b>Warning:</b> Their ranked-rating is $ratingDifference higher than yours</gold>")
                        player.info("<yellow>Run this command again to confirm</yellow>".miniMsg())

                        colosseum.plugin.launch(block = DuelConfirmationTask(player))
                        return@playerAction
                    }
                    // Offline opponents are reached through the proxy channel
                    if (!opponentPlayer.isOnline) {
                        // Colon-separated fields: message type, inviter name, opponent name as
                        // typed, rating difference, warning threshold.
                        val message = "DuelInvite:${player.name}:$opponent:$ratingDifference:${colosseum.config.rankRatingDifferenceBeforeWarning}"
                        colosseum.plugin.server.sendPluginMessage(colosseum.plugin, colosseum.proxyChannel, message.toByteArray())
                    }
                    player.duelInvites += opponentPlayer.uniqueId
                    opponentPlayer.duelInvites += player.uniqueId
                    player.success("You invited $opponent to a duel")
                    opponentPlayer.player?.let {
                        it.info("${player.name} invited you to a duel.")
                        // Computed the other way round, so the invitee is warned only when the
                        // inviter is the higher-rated one by at least the threshold.
                        val ratingDifferenceOpponent = player.rankRating - it.rankRating
                        if (ratingDifferenceOpponent >= colosseum.config.rankRatingDifferenceBeforeWarning)
                            it.info("<gold><b>Warning:</b> Their ranked-rating is $ratingDifferenceOpponent higher than yours</gold>")
                        it.info("<click:run_command:/colosseum duel accept ${player.name}><green>Accept</green></click> or <click:run_command:/colosseum duel deny><red>Deny</red></click>")
                    }
                    // Stops any timeout still running for this same pair before a new job is
                    // stored.
                    duelTimeoutJobs[player.uniqueId]?.get(opponentPlayer.uniqueId)?.cancel()

                    // Track the invite's timeout job so it can be cancelled on a response
                    duelTimeoutJobs[player.uniqueId] = mutableMapOf(
                        opponentPlayer.uniqueId to colosseum.plugin.launch(
                            block = DuelInviteTimeoutTask(opponentPlayer, player, opponentArgument)
                        )
                    )
                }
            }
        }
    }
}
