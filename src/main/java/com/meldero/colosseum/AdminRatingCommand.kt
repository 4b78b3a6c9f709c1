package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command

internal class AdminRatingCommand(private val colosseum: ColosseumCommands) : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(colosseum) { command.ratingCommands() }
    }
}
