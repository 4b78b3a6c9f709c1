package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command

/**
 * Root of the command tree, split into the duel and admin branches.
 */
class ColosseumCommand(private val colosseumCommands: ColosseumCommands) : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(command) {
            "duel"(init = DuelCommand(colosseumCommands))

            "admin"(init = AdminCommand(colosseumCommands))
        }
    }
}
