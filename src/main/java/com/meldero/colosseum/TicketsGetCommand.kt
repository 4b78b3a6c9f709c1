/*
 * Registers a command whose playerAction body looks up the target player's offline record by name
 * and tells the sender its ticket count.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.tickets
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.extensions.actions.playerAction
import com.mineinabyss.idofront.messaging.info
import org.bukkit.Bukkit

internal object TicketsGetCommand : (Command) -> Unit {
    override fun invoke(parent: Command) {
        parent.run {
            playerAction {
                // The lookup uses the player's name, so the count comes from whichever
                // OfflinePlayer Bukkit returns for that name.
                Bukkit.getOfflinePlayer(player.name).let {
                    sender.info("${player.name} has ${it.tickets} tickets")
                }
            }
        }
    }
}
