/*
 * Registers the join, leave and status subcommands that manage a player's place in the shared
 * DuelHelpers.queue. Join refuses players who are already dueling, already queued or banned.
 * Otherwise it appends them and reports their position against the queue size. Leave removes them
 * without any check, and status reports a position only while the player is queued.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.meldero.colosseum.helpers.isBannedFromColosseum
import com.meldero.colosseum.helpers.isInDuel
import com.meldero.colosseum.helpers.isInQueue
import com.meldero.colosseum.helpers.queuePosition
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.extensions.actions.playerAction
import com.mineinabyss.idofront.messaging.error
import com.mineinabyss.idofront.messaging.info
import com.mineinabyss.idofront.messaging.success

object DuelQueueCommand : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(command) {
            "join" {
                playerAction {
                    // The checks run in this order, so a player who is both dueling and queued
                    // sees only the duel message.
                    if (player.isInDuel) return@playerAction player.error("You are already in a duel")
                    if (player.isInQueue) return@playerAction player.error("You are already in the queue")
                    if (player.isBannedFromColosseum) return@playerAction player.error("You are currently banned from the Colosseum")
                    DuelHelpers.queue += player
                    player.success("You have been added to the queue at position ${player.queuePosition}/${DuelHelpers.queue.size}")
                }
            }
            "leave" {
                playerAction {
                    DuelHelpers.queue.remove(player)
                    // This success message is sent even when the player was not in the queue.
                    sender.success("You have been removed from the queue")
                }
            }
            "status" {
                playerAction {
                    if (player.isInQueue) {
                        // The <gold> and <red> tags are formatting markup passed through to the
                        // messaging helpers.
                        player.info("<gold>You are currently at position ${player.queuePosition}/${DuelHelpers.queue.size} in the queue")
                    } else player.info("<red>You are not currently in the queue")
                }
            }
        }
    }
}
