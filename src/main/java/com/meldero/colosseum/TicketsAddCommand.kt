/*
 * Defines a subcommand taking a player name and an integer. When run, it adds the integer to that
 * offline player's ticket count and reports the new total to the sender.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.tickets
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.intArg
import com.mineinabyss.idofront.commands.arguments.stringArg
import com.mineinabyss.idofront.messaging.info
import org.bukkit.Bukkit

internal object TicketsAddCommand : (Command) -> Unit {
    override fun invoke(command: Command) {
        with(command) {
            val player by stringArg()
            val amount by intArg()
            action {
                Bukkit.getOfflinePlayer(player).let {
                    // A negative amount subtracts: 10 tickets plus -3 leaves 7.
                    it.tickets = it.tickets + amount
                    sender.info("<gray>Added $amount tickets from <blue>${player}</blue>.")
                    // The total is read back after the assignment, so it shows the updated count.
                    sender.info("<gray>They now have <gold>${it.tickets}</gold> tickets")
                }
            }
        }
    }
}
