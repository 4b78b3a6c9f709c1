package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.messaging.success

internal object QueueStartCommand : (Command) -> Unit {
    override fun invoke(command: Command) {
        command.action {
            // Only the status changes. Queued players keep their places.
            DuelHelpers.queueStatus = DuelHelpers.QueueStatus.RUNNING
            sender.success("The duel queue has been started")
        }
    }
}
