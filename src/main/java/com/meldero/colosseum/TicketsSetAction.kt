/*
 * An action that overwrites a player's ticket count with a given amount, taking both values from
 * argument delegates supplied by whatever builds it.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.tickets
import com.mineinabyss.idofront.commands.arguments.CommandArgument
import com.mineinabyss.idofront.commands.execution.Action
import com.mineinabyss.idofront.messaging.info
import org.bukkit.Bukkit

internal class TicketsSetAction(
    playerDelegate: CommandArgument<String>,
    amountDelegate: CommandArgument<Int>
) : (Action) -> Unit {
    /**
     * Delegated properties call the argument's getValue on every access rather than keeping a copy
     * made at construction.
     */
    private val player by playerDelegate
    private val amount by amountDelegate

    override fun invoke(action: Action) {
        Bukkit.getOfflinePlayer(player).let {
            it.tickets = amount
            action.sender.info("<gray>Set <blue>$player's</blue> tickets to $amount")
        }
    }
}
