/*
 * Defines a subcommand taking a player name and an integer. When run, it overwrites that offline
 * player's rank rating with the integer and tells the sender.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.rankRating
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.intArg
import com.mineinabyss.idofront.commands.arguments.stringArg
import com.mineinabyss.idofront.messaging.info
import com.mineinabyss.idofront.textcomponents.miniMsg
import org.bukkit.Bukkit

internal object RatingSetCommand : (Command) -> Unit {
    override fun invoke(parent: Command) {
        parent.run {
            val player by stringArg()
            val amount by intArg()
            action {
                Bukkit.getOfflinePlayer(player).let {
                    // The value is replaced, not added to: an amount of 5 on a rating of 20 leaves
                    // 5.
                    it.rankRating = amount
                    sender.info("<gray>Set <blue>$player's</blue> rating to $amount".miniMsg())
                }
            }
        }
    }
}
