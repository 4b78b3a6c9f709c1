/*
 * Registers a command that takes a player name and an integer amount, subtracts the amount from
 * that player's ticket count, and reports the amount removed and the count read back afterwards.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.tickets
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.intArg
import com.mineinabyss.idofront.commands.arguments.stringArg
import com.mineinabyss.idofront.messaging.info
import com.mineinabyss.idofront.textcomponents.miniMsg
import org.bukkit.Bukkit

internal object TicketsSubtractCommand : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(command) {
            val player by stringArg()
            val amount by intArg()
            action {
                Bukkit.getOfflinePlayer(player).let {
                    // Nothing here stops the count going below zero: 3 tickets minus 5 writes -2.
                    it.tickets = it.tickets - amount
                    sender.info("<gray>Subtracted $amount tickets from <blue>${player}'s</blue>.".miniMsg())
                    sender.info("<gray>They now have <gold>${it.tickets}</gold> tickets")
                }
            }
        }
    }
}
