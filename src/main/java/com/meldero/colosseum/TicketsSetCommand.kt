package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.intArg
import com.mineinabyss.idofront.commands.arguments.stringArg

/**
 * Registers player and amount, then leaves the write to TicketsSetAction.
 */
internal object TicketsSetCommand : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(command) {
            // The delegates register the arguments; the action gets the arguments themselves and reads them when run
            val playerArgument = stringArg()
            val player by playerArgument
            val amountArgument = intArg()
            val amount by amountArgument
            action(TicketsSetAction(playerArgument, amountArgument))
        }
    }
}
