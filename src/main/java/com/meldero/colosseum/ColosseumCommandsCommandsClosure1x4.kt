package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command

class ColosseumCommandsCommandsClosure1x4(private val colosseumCommands: ColosseumCommands) : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(command) {
            "duel"(init = ColosseumCommandsCommandsClosure1x1(colosseumCommands))

            "admin"(init = ColosseumCommandsCommandsClosure1x4x2(colosseumCommands))
        }
    }
}
