// Replacement for idofront's playerAction: an action that only a player may run.
package com.mineinabyss.idofront.commands.extensions.actions

import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.execution.Action
import com.mineinabyss.idofront.messaging.error
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class PlayerAction(sender: CommandSender, val player: Player) : Action(sender)

fun Command.playerAction(run: PlayerAction.() -> Unit) = action {
    val player = sender as? Player ?: return@action sender.error("Only players can run this command")
    PlayerAction(sender, player).run()
}
