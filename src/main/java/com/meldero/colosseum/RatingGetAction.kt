/*
 * Tells the command sender the rank rating of the player named by the string argument, looked up
 * as an offline player so the target need not be online.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.rankRating
import com.mineinabyss.idofront.commands.arguments.CommandArgument
import com.mineinabyss.idofront.commands.execution.Action
import com.mineinabyss.idofront.messaging.info
import org.bukkit.Bukkit

internal class RatingGetAction(private val playerArg: CommandArgument<String>) : (Action) -> Unit {
    override fun invoke(action: Action) {
        val player by playerArg
        val offlinePlayer = Bukkit.getOfflinePlayer(player)
        action.sender.info("$player has ${offlinePlayer.rankRating} rank rating")
    }

}
