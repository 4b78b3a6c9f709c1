/*
 * Declares one string argument and passes the argument object itself, not a resolved string, to
 * RatingGetAction as the command's action.
 */
package com.meldero.colosseum

import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.stringArg

internal object RatingGetCommand : (Command) -> Unit {
    override fun invoke(parent: Command) {
        parent.run {
            val playerDelegate = stringArg()
            // Delegating registers the argument under the name "player"
            val player by playerDelegate
            action(RatingGetAction(playerDelegate))
        }
    }
}
