package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.mineinabyss.idofront.commands.arguments.CommandArgument
import com.mineinabyss.idofront.commands.execution.Action
import com.mineinabyss.idofront.messaging.success

internal class ColosseumCommandsCommandsClosure1x4x2x3x5x1(playerArgument: CommandArgument<String>) : (Action) -> Unit {
    private val player by playerArgument

    override fun invoke(action: Action) {
        DuelHelpers.queue.removeIf { it.name == player }
        action.sender.success("Removed <blue>$player</blue> from the duel queue")
    }
}
