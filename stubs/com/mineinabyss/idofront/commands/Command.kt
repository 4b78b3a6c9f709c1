// Replacement for idofront's command DSL (com.mineinabyss.idofront.commands): a command's tree is built each time it
// runs, from the words typed; the next word picks a sub-command, the rest fill the arguments in order.
package com.mineinabyss.idofront.commands

import com.mineinabyss.idofront.commands.arguments.CommandArgument
import com.mineinabyss.idofront.commands.execution.Action
import com.mineinabyss.idofront.messaging.error
import org.bukkit.command.CommandSender

class Command(val sender: CommandSender, internal val words: List<String>) {
    internal val arguments = mutableListOf<CommandArgument<*>>()
    private val subcommands = mutableListOf<String>()
    private var chosen = false
    private var action: (Action.() -> Unit)? = null

    operator fun String.invoke(desc: String? = null, init: Command.() -> Unit) = listOf(this)(desc, init)

    operator fun List<String>.invoke(desc: String? = null, init: Command.() -> Unit) {
        subcommands += first()
        val word = words.firstOrNull() ?: return
        if (!chosen && any { it.equals(word, ignoreCase = true) }) {
            chosen = true
            Command(sender, words.drop(1)).execute(init)
        }
    }

    operator fun String.div(alias: String) = listOf(this, alias)

    fun action(run: Action.() -> Unit) {
        action = run
    }

    internal fun execute(init: Command.() -> Unit) {
        init()
        if (chosen) return
        if (subcommands.isNotEmpty()) return sender.error("Choose one of: ${subcommands.joinToString(", ")}")
        val action = action ?: return
        if (arguments.all { it.read(sender) }) Action(sender).action()
    }
}
