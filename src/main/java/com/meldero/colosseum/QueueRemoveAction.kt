package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.mineinabyss.idofront.commands.arguments.CommandArgument
import com.mineinabyss.idofront.commands.execution.Action
import com.mineinabyss.idofront.messaging.success

internal class QueueRemoveAction(playerArgument: CommandArgument<String>) : (Action) -> Unit {
    private val player by playerArgument

    override fun invoke(action: Action) {
        // Exact, case-sensitive name match. If nobody matches, the success message is still sent.
        DuelHelpers.queue.removeIf { it.name == player }
        action.sender.success("Removed <blue>$player</blue> from the duel queue")
    }
}
