// Replacement for idofront's CommandDSLEntrypoint: makes the executor (and tab completer) handle each command named.
package com.mineinabyss.idofront.commands.entrypoint

import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.execution.IdofrontCommandExecutor
import org.bukkit.command.TabCompleter
import org.bukkit.plugin.java.JavaPlugin

class CommandDSLEntrypoint(private val plugin: JavaPlugin, private val executor: IdofrontCommandExecutor) {
    internal val roots = mutableMapOf<String, Command.() -> Unit>()

    operator fun String.invoke(desc: String? = null, init: Command.() -> Unit) = listOf(this)(desc, init)

    operator fun List<String>.invoke(desc: String? = null, init: Command.() -> Unit) = forEach { name ->
        roots[name] = init
        plugin.getCommand(name)?.let { command ->
            command.executor = executor
            if (executor is TabCompleter) command.tabCompleter = executor
        }
    }

    operator fun String.div(alias: String) = listOf(this, alias)
}
