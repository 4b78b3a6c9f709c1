package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.messaging.success

/**
 * Sets the same STOPPED status as queue stop, but keeps the queued players.
 */
internal object QueuePauseCommand : (Command) -> Unit {
    override fun invoke(command: Command) {
        command.action {
            DuelHelpers.queueStatus = DuelHelpers.QueueStatus.STOPPED
            sender.success("The duel queue has been paused")
        }
    }
}
