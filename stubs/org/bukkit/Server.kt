// Stand-in for the Paper server: loads the MythicDungeons stand-in and the plug-in that plugin.yml names, keeps the
// players, runs console lines, events and plug-in tasks on one main thread, and prints what players and the proxy get.
package org.bukkit

import net.playavalon.mythicdungeons.MythicDungeons
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.event.server.PluginDisableEvent
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.PluginManager
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.plugin.messaging.Messenger
import org.yaml.snakeyaml.Yaml
import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class Server(val directory: File) {
    val pluginManager = PluginManager()
    val messenger = Messenger()
    val players = ConcurrentHashMap<UUID, Player>()
    val online: MutableSet<UUID> = ConcurrentHashMap.newKeySet()
    val commands = ConcurrentHashMap<String, PluginCommand>()
    val output: MutableList<String> = Collections.synchronizedList(mutableListOf())
    var thread: Thread? = null
    val mainThread = Executors.newSingleThreadExecutor { Thread(it, THREAD_NAME).apply { isDaemon = true; thread = this } }
    val logger: Logger = Logger.getLogger("Minecraft").apply {
        useParentHandlers = false
        addHandler(object : Handler() {
            override fun publish(record: LogRecord) =
                print("[${record.level}] ${if (record.loggerName == name) "" else "[${record.loggerName}] "}${record.message}")
            override fun flush() {}
            override fun close() {}
        })
    }
    private val console = object : CommandSender {
        override val name = "CONSOLE"
        override fun sendMessage(message: String) = print("[console] $message")
    }

    init {
        Bukkit.setServer(this)
    }

    fun print(line: String) = synchronized(output) {
        output += line
        println(line)
    }

    /** Reaches the proxy through an online player's connection: with nobody online it is lost. */
    fun sendPluginMessage(source: Plugin, channel: String, message: ByteArray) {
        if (online.isNotEmpty()) print("[proxy] ${message.toString(Charsets.UTF_8)}")
    }

    fun <T> sync(task: () -> T): T = if (Bukkit.isPrimaryThread()) task() else mainThread.submit(task).get()

    fun start() = sync {
        load(MythicDungeons(), mapOf("name" to "MythicDungeons"))
        val description = javaClass.classLoader.getResourceAsStream("plugin.yml")!!.use { Yaml().load<Map<String, Any?>>(it) }
        load(Class.forName(description["main"] as String).getDeclaredConstructor().newInstance() as JavaPlugin, description)
        pluginManager.plugins.forEach { enable(it as JavaPlugin) }
        print("Done! $USAGE")
    }

    fun stop() {
        sync { pluginManager.plugins.reversed().forEach { disable(it as JavaPlugin) } }
        mainThread.shutdown()
    }

    @Suppress("UNCHECKED_CAST")
    private fun load(plugin: JavaPlugin, description: Map<String, Any?>) {
        plugin.description = description
        pluginManager.plugins += plugin
        (description["commands"] as? Map<String, Map<String, Any?>?>)?.forEach { (name, properties) ->
            val command = PluginCommand(name, plugin)
            (listOf(name) + (properties?.get("aliases") as? List<String>).orEmpty()).forEach { commands[it.lowercase()] = command }
        }
        logger.info("Loading ${plugin.name}")
        plugin.onLoad()
    }

    /**
     * Only Exception is caught here, whereas Bukkit also catches errors thrown while enabling.
     */
    private fun enable(plugin: JavaPlugin) = try {
        logger.info("Enabling ${plugin.name}")
        plugin.isEnabled = true
        plugin.onEnable()
    } catch (e: Exception) {
        logger.severe("Error occurred while enabling ${plugin.name}: $e")
        e.printStackTrace()
        disable(plugin)
    }

    /**
     * Listeners stay registered here, whereas Bukkit unregisters a disabled plug-in's listeners
     * and cancels its tasks.
     */
    private fun disable(plugin: JavaPlugin) {
        if (!plugin.isEnabled) return
        logger.info("Disabling ${plugin.name}")
        plugin.isEnabled = false
        plugin.onDisable()
        PluginDisableEvent(plugin).callEvent()
    }

    /** Runs one console line on the main thread: see [USAGE]. */
    fun console(line: String): Unit = sync {
        val words = line.trim().split(" ").filter { it.isNotEmpty() }
        val verb = words.firstOrNull() ?: return@sync
        if (verb.startsWith("/")) return@sync dispatch(console, line.trim())
        if (verb == "join" && words.size == 2) return@sync join(words[1])
        val name = (if (verb in VERBS) words.getOrNull(1) else verb) ?: return@sync print(USAGE)
        val player = Bukkit.getPlayer(name) ?: return@sync print("$name is not online")
        var rest = line.trimStart().removePrefix(verb).trimStart()
        if (verb in VERBS) rest = rest.removePrefix(name).trimStart()
        when {
            verb == "quit" -> quit(player)
            verb == "die" -> die(player)
            verb == "tab" -> tab(player, rest)
            verb == "proxy" -> messenger.dispatchIncomingMessage(player, rest.toByteArray(Charsets.UTF_8))
            rest.startsWith("/") -> dispatch(player, rest)
            else -> print(USAGE)
        }
    }

    private fun join(name: String) {
        val uuid = Bukkit.getOfflinePlayer(name).uniqueId
        val player = players.getOrPut(uuid) { Player(name, uuid) }
        if (!online.add(uuid)) return print("$name is already online")
        print("$name joined the game")
        PlayerJoinEvent(player).callEvent()
    }

    private fun quit(player: Player) {
        PlayerQuitEvent(player).callEvent()
        online -= player.uniqueId
        print("${player.name} left the game")
    }

    private fun die(player: Player) {
        print("${player.name} died")
        val mythicPlayer = (pluginManager.getPlugin("MythicDungeons") as MythicDungeons).getMythicPlayer(player)
        mythicPlayer.instance?.removePlayer(mythicPlayer)
    }

    private fun dispatch(sender: CommandSender, text: String) {
        val words = text.removePrefix("/").split(" ")
        val command = commands[words[0].lowercase()] ?: return sender.sendMessage("Unknown command: /${words[0]}")
        try {
            // Empty words are dropped here, whereas Bukkit keeps those between two spaces as empty
            // arguments.
            command.executor?.onCommand(sender, command, words[0], words.drop(1).filter { it.isNotEmpty() }.toTypedArray())
        } catch (e: Exception) {
            sender.sendMessage("An internal error occurred while attempting to perform this command")
            e.printStackTrace()
        }
    }

    private fun tab(player: Player, text: String) {
        val words = text.removePrefix("/").split(" ")
        val command = commands[words[0].lowercase()] ?: return player.sendMessage("Unknown command: /${words[0]}")
        val args = words.drop(1).filterIndexed { i, word -> word.isNotEmpty() || i == words.size - 2 }.toTypedArray()
        print("[tab] " + command.tabCompleter?.onTabComplete(player, command, words[0], args).orEmpty().joinToString(", "))
    }

    companion object {
        const val THREAD_NAME = "Server thread"
        private val VERBS = listOf("quit", "die", "tab", "proxy")
        private const val USAGE =
            "Console lines: join NAME | quit NAME | NAME /command args | /command args | tab NAME /command args | die NAME | proxy NAME message"
    }
}
