package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command

/**
 * Reuses the ticket subtree from ColosseumCommands.ticketCommands under admin.
 */
internal class AdminTicketsCommand(private val colosseumCommands: ColosseumCommands) : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(colosseumCommands) { command.ticketCommands() }
    }
}
