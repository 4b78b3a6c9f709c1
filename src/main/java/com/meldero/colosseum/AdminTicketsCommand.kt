package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command

internal class AdminTicketsCommand(private val colosseum: ColosseumCommands) : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(colosseum) { command.ticketCommands() }
    }
}
