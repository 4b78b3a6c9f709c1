// Stand-in for Bukkit's JavaPlugin: described by its plugin.yml, with a data folder under plugins/.
package org.bukkit.plugin.java

import org.bukkit.Bukkit
import org.bukkit.Server
import org.bukkit.command.PluginCommand
import org.bukkit.plugin.Plugin
import java.io.File
import java.io.InputStream
import java.util.logging.Logger

abstract class JavaPlugin : Plugin {
    internal lateinit var description: Map<String, Any?>
    override val name: String get() = description["name"] as String
    override val server: Server get() = Bukkit.getServer()
    override var isEnabled = false
        internal set
    val logger: Logger by lazy { Logger.getLogger(name).apply { parent = server.logger } }
    val dataFolder: File get() = server.directory.resolve("plugins/$name")

    open fun onLoad() {}

    open fun onEnable() {}

    open fun onDisable() {}

    fun getResource(filename: String): InputStream? = javaClass.classLoader.getResourceAsStream(filename)

    fun getCommand(name: String): PluginCommand? = server.commands[name.lowercase()]?.takeIf { it.plugin == this }
}
