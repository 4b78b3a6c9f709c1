package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command

internal class ColosseumCommandsCommandsClosure1x4x2x2(private val colosseum: ColosseumCommands) : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(colosseum) { command.ticketCommands() }
    }
}
