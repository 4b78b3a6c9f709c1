// Replacement for idofront's command execution: the executor that runs the commands its entrypoint names.
package com.mineinabyss.idofront.commands.execution

import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.commands.entrypoint.CommandDSLEntrypoint
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.plugin.java.JavaPlugin

open class Action(val sender: CommandSender)

abstract class IdofrontCommandExecutor : CommandExecutor {
    abstract val commands: CommandDSLEntrypoint

    fun commands(plugin: JavaPlugin, init: CommandDSLEntrypoint.() -> Unit) = CommandDSLEntrypoint(plugin, this).apply(init)

    override fun onCommand(sender: CommandSender, command: org.bukkit.command.Command, label: String, args: Array<String>): Boolean {
        Command(sender, args.toList()).execute(commands.roots[command.name] ?: return false)
        return true
    }
}
