package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command

/**
 * Reuses the duel subtree from ColosseumCommands.duelCommands.
 */
class DuelCommand(private val colosseumCommands: ColosseumCommands) : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(colosseumCommands) { command.duelCommands() }
    }
}
