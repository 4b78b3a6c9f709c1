// Replacement for idofront's command arguments: delegates named after their property, read from the words of one run.
package com.mineinabyss.idofront.commands.arguments

import com.mineinabyss.idofront.commands.Command
import com.mineinabyss.idofront.messaging.error
import org.bukkit.command.CommandSender
import kotlin.reflect.KProperty

class CommandArgument<T : Any>(command: Command, private val problem: String, private val parse: (String) -> T?) {
    var name = "argument"
    var default: T? = null
    private val word = command.words.getOrNull(command.arguments.size)
    private var value: T? = null

    init {
        command.arguments += this
    }

    operator fun provideDelegate(thisRef: Any?, property: KProperty<*>) = apply { name = property.name }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: default!!

    /** Reads the typed word, or tells the sender what is wrong with it. */
    internal fun read(sender: CommandSender): Boolean {
        if (word == null) return (default != null).also { if (!it) sender.error("Missing argument: $name") }
        value = parse(word) ?: return false.also { sender.error("$name $problem") }
        return true
    }
}

fun Command.stringArg(init: CommandArgument<String>.() -> Unit = {}) = CommandArgument(this, "") { it }.apply(init)

fun Command.intArg(init: CommandArgument<Int>.() -> Unit = {}) = CommandArgument(this, "must be a number") { it.toIntOrNull() }.apply(init)

fun Command.optionArg(options: List<String>, init: CommandArgument<String>.() -> Unit = {}) =
    CommandArgument(this, "must be one of: ${options.joinToString(", ")}") { it.takeIf(options::contains) }.apply(init)
