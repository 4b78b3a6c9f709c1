// Stand-in for Bukkit's commands (org.bukkit.command): senders, plugin commands, executors and tab completers.
package org.bukkit.command

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.plugin.Plugin

interface CommandSender {
    val name: String

    fun sendMessage(message: String)

    fun sendMessage(message: Component) = sendMessage(PlainTextComponentSerializer.plainText().serialize(message))
}

open class Command(val name: String)

class PluginCommand(name: String, val plugin: Plugin) : Command(name) {
    var executor: CommandExecutor? = null
    var tabCompleter: TabCompleter? = null
}

interface CommandExecutor {
    fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean
}

interface TabCompleter {
    fun onTabComplete(sender: CommandSender, command: Command, label: String, args: Array<out String>): List<String>?
}
