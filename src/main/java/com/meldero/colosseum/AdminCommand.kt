/*
 * Registers the admin subcommands: rating and tickets are built by their own classes, queue
 * control is delegated to ready-made handlers, and ban, unban and checkBan work on Colosseum bans.
 * Each ban subcommand looks up the named player through Bukkit and then reads or changes the ban
 * state through helper extensions. A ban also takes the player out of the duel queue. Players who
 * are online are told of any change.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.meldero.colosseum.helpers.banFromColosseum
import com.meldero.colosseum.helpers.isBannedFromColosseum
import com.meldero.colosseum.helpers.unbanFromColosseum
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.arguments.optionArg
import com.mineinabyss.idofront.commands.arguments.stringArg
import com.mineinabyss.idofront.messaging.error
import com.mineinabyss.idofront.messaging.info
import com.mineinabyss.idofront.messaging.success
import com.mineinabyss.idofront.messaging.warn
import org.bukkit.Bukkit
import kotlin.time.Duration

/**
 * Being a function of Command, an instance can be passed as an init block, and the
 * ColosseumCommands it holds is only passed on to the rating and tickets builders.
 */
internal class AdminCommand(private val colosseumCommands: ColosseumCommands) : (Command) -> Unit {

    override fun invoke(command: Command) {
        with(command) {
            "rating"(init = AdminRatingCommand(colosseumCommands))
            "tickets"(init = AdminTicketsCommand(colosseumCommands))
            "queue" {
                "start"(init = QueueStartCommand)
                "stop"(init = QueueStopCommand)
                "pause"(init = QueuePauseCommand)
                "clear"(init = QueueClearCommand)
                "remove" {
                    // The argument is registered through the delegate and handed to the action, which reads it
                    val playerArgument = optionArg(DuelHelpers.queue.map { it.name })
                    val player by playerArgument
                    action(QueueRemoveAction(playerArgument))
                }
            }
            "unban" {
                val player by stringArg()
                action {
                    // getOfflinePlayer returns a player object for any name, so a mistyped name
                    // simply reads as not banned.
                    val banPlayer = Bukkit.getOfflinePlayer(player)
                    if (!banPlayer.isBannedFromColosseum) {
                        sender.warn("<blue>$player</blue> is not banned from the Colosseum")
                        return@action
                    }
                    banPlayer.unbanFromColosseum()
                    // player is null while the target is offline, so the message only reaches
                    // online players.
                    banPlayer.player?.error("You have been unbanned from the Colosseum")
                    sender.success("Unbanned <blue>$player</blue> from the Colosseum")
                }
            }
            "ban" {
                val player by stringArg()
                // Free text such as 2w, 3mo or 1h30m is accepted; the default stands for a ban
                // with no end.
                val duration by stringArg { default = "Infinity" }
                action {
                    val banPlayer = Bukkit.getOfflinePlayer(player)

                    if (banPlayer.isBannedFromColosseum) {
                        sender.warn("<blue>$player</blue> is already banned from the Colosseum")
                        return@action
                    }

                    // Weeks and months, which the tab completer offers, are counted as 7 and 30 days
                    val banDuration = Duration.parseOrNull(duration.replace(Regex("(\\d+)(w|mo)")) {
                        "${it.groupValues[1].toLong() * if (it.groupValues[2] == "w") 7 else 30}d"
                    }) ?: Duration.INFINITE

                    // By here 2w has become 14d and 3mo 90d, while text Duration cannot parse
                    // leaves banDuration INFINITE, so a typo gives a permanent ban.
                    banPlayer.banFromColosseum(banDuration)

                    // Taken out of the queue so the banned player is not matched into a fight that
                    // is already waiting.
                    if (banPlayer in DuelHelpers.queue) DuelHelpers.queue.remove(banPlayer)

                    if (banDuration == Duration.INFINITE) {
                        banPlayer.player?.error("You have been permanently banned from the Colosseum")
                        sender.success("Permanently banned <blue>$player</blue> from the Colosseum")
                    } else {
                        // The raw text is echoed, so an admin who typed 2w sees 2w rather than
                        // 14d.
                        banPlayer.player?.error("You have been banned from the Colosseum for $duration")
                        sender.success("Banned <blue>$player</blue> from the Colosseum for $duration")
                    }
                }
            }
            "checkBan" {
                val player by stringArg()
                action {
                    val banPlayer = Bukkit.getOfflinePlayer(player)
                    sender.info("<blue>$player</blue> <gray>is ${if (banPlayer.isBannedFromColosseum) "banned" else "not banned"} from joining Colosseum fights.")
                }
            }
        }
    }
}
