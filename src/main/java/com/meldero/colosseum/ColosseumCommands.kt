/*
 * Registers the duel, tickets, rating and colosseum command trees with the plugin and answers tab
 * completion for the duel and colosseum commands. The commands entrypoint binds each root label to
 * a command object, while the three Command extensions each add four subcommands under whatever
 * command they are called on. Tab completion picks suggestions by command name, then by argument
 * count and earlier arguments, and keeps only those starting with the argument being typed.
 * Suggestions come from offline players, the sender's duel invites, banned players, configured
 * dungeons and the duel queue.
 */
package com.meldero.colosseum

import com.meldero.colosseum.helpers.DuelHelpers
import com.meldero.colosseum.helpers.duelInvites
import com.meldero.colosseum.helpers.offlinePlayers
import com.meldero.colosseum.helpers.getPlayersBannedFromColosseum
import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.entrypoint.CommandDSLEntrypoint
import com.mineinabyss.idofront.commands.execution.IdofrontCommandExecutor
import kotlinx.coroutines.Job
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter
import org.bukkit.entity.Player
import java.util.UUID

/**
 * Two-level map from a UUID to a mutable map of UUID to coroutine Job, so entries for one outer
 * UUID can be added without replacing its inner map.
 */
val duelTimeoutJobs = mutableMapOf<UUID, MutableMap<UUID, Job>>()

class ColosseumCommands : IdofrontCommandExecutor(), TabCompleter {
    // DuelCommand and ColosseumCommand get this executor, since member extensions such as
    // duelCommands can only be called with an instance of this class as receiver; "col" is an
    // alias of "colosseum".
    override val commands: CommandDSLEntrypoint = commands(colosseum.plugin) {
        "duel"(null, DuelCommand(this@ColosseumCommands))

        "tickets"(null, TicketsGetCommand)

        "rating"(null, RatingGetCommand)

        ("colosseum" / "col")(null, ColosseumCommand(this@ColosseumCommands))
    }

    // Adds the queue, invite, accept and deny subcommands to the receiver command.
    fun Command.duelCommands() {
        "queue"(null, DuelQueueCommand)
        "invite"(null, DuelInviteCommand)
        "accept"(null, DuelAcceptCommand)
        "deny"(null, DuelDenyCommand)
    }

    fun Command.ticketCommands() {
        "get"(null, TicketsGetCommand)
        "set"(null, TicketsSetCommand)
        "add"(null, TicketsAddCommand)
        "subtract"(null, TicketsSubtractCommand)
    }

    fun Command.ratingCommands() {
        "get"(null, RatingGetCommand)
        "set"(null, RatingSetCommand)
        "add"(null, RatingAddCommand)
        "subtract"(null, RatingSubtractCommand)
    }

    // Any command other than duel or colosseum, and any unhandled argument count, gets an empty
    // list.
    override fun onTabComplete(
        sender: CommandSender,
        command: org.bukkit.command.Command,
        label: String,
        args: Array<out String>
    ): List<String> = when (command.name) {
        "duel" -> when (args.size) {
            // For example, a partial "a" leaves only "accept".
            1 -> listOf("invite", "accept").filter { it.startsWith(args[0]) }
            // The second argument's suggestions depend on the first; accept turns the sender's
            // pending invite UUIDs into player names.
            2 -> when (args[0]) {
                "invite" -> offlinePlayers.filter { it.name != sender.name }.mapNotNull { it.name }
                "accept" -> (sender as? Player)?.duelInvites.orEmpty().map { Bukkit.getOfflinePlayer(it).name.toString() }
                "queue" -> listOf("join", "leave", "status")
                else -> emptyList()
            }.filter { it.startsWith(args[1]) }
            else -> emptyList()
        }
        "colosseum" -> when (args.size) {
            1 -> listOf("tickets", "rating", "duel", "admin").filter { it.startsWith(args[0]) }
            2 -> when(args[0]) {
                "tickets" ->  listOf("set", "add", "subtract")
                "duel" -> listOf("invite", "accept", "queue")
                "rating" ->  listOf("set", "add", "subtract")
                "admin" -> listOf("ban", "checkBan", "unban", "queue")
                else -> emptyList()
            }.filter { it.startsWith(args[1]) }
            // Switches on args[1], not args[0], so "ban" and "invite" share the player list
            // whatever the first word is; "add", "set" and "subtract" offer the amounts 1 to 10.
            3 -> when (args[1]) {
                "invite", "ban", "checkBan" -> offlinePlayers.filter { it.name != sender.name }.mapNotNull { it.name }
                "accept" -> (sender as? Player)?.duelInvites.orEmpty().map { Bukkit.getOfflinePlayer(it).name.toString() }
                "subtract", "add", "set" -> (1..10).map { it.toString() }
                "queue" -> listOf("join", "leave", "status")
                "unban" -> getPlayersBannedFromColosseum().mapNotNull { it.name }
                else -> emptyList()
            }.filter { it.startsWith(args[2]) }
            // For invite, only ids of configured dungeons whose mythicDungeons manager reports
            // available instances are offered.
            4 -> when (args[1]) {
                "invite" -> colosseum.config.dungeons.filter { dungeon ->  mythicDungeons.dungeonManager[dungeon.id].hasAvailableInstances() }.map  { it.id }
                "ban" -> listOf("10s", "10m", "10d", "10w", "10mo")
                "queue" -> listOf("start", "stop", "pause", "clear", "remove")
                else -> emptyList()
            }.filter { it.startsWith(args[3]) }
            // Queued player names are offered only when args[1] is "queue" and args[4] is
            // "remove", and they are then filtered by args[4].
            5 -> when (args[1]) {
                "queue" -> when (args[4]) {
                    "remove" -> DuelHelpers.queue.map { it.name }
                    else -> emptyList()
                }
                else -> emptyList()
            }.filter { it.startsWith(args[4]) }
            else -> emptyList()
        }
        else -> emptyList()
    }
}
