package com.meldero.colosseum

import com.meldero.colosseum.database.PlayerInvites
import com.meldero.colosseum.database.Players
import com.meldero.colosseum.helpers.DuelHelpers
import com.meldero.colosseum.listeners.ArenaListener
import com.meldero.colosseum.listeners.PlayerListener
import com.github.shynixn.mccoroutine.bukkit.launch
import com.mineinabyss.idofront.config.config
import com.mineinabyss.idofront.di.DI
import com.mineinabyss.idofront.messaging.logInfo
import com.mineinabyss.idofront.platforms.Platforms
import com.mineinabyss.idofront.plugin.listeners
import com.mineinabyss.idofront.textcomponents.miniMsg
import kotlinx.coroutines.delay
import net.playavalon.mythicdungeons.MythicDungeons
import org.bukkit.Bukkit
import org.bukkit.NamespacedKey
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.plugin.java.JavaPlugin
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.SchemaUtils
import org.jetbrains.exposed.sql.transactions.transaction
import java.nio.charset.StandardCharsets
import kotlin.time.Duration.Companion.seconds

val mythicDungeons: MythicDungeons by lazy { Bukkit.getPluginManager().getPlugin("MythicDungeons") as MythicDungeons }
val DUEL_CONFIRMATION: NamespacedKey = NamespacedKey.fromString("duel_confirmation", colosseum.plugin)!!

@Suppress("UNUSED")
public class ColosseumPlugin : JavaPlugin() {

    override fun onLoad() {
        Platforms.load(this, "wcf")
    }

    /** Called whenever the plugin is enabled. */
    override fun onEnable() {

        DI.add<ColosseumContext>(object : ColosseumContext {
            override val plugin = this@ColosseumPlugin

            override val config: ColosseumConfig by config<ColosseumConfig>("config") {
                this@ColosseumPlugin.fromPluginPath(loadDefault = true)
            }

            override val proxyChannel = "colosseum:proxy"

            override val db: Database = run {
                Database.connect(
                    url = "jdbc:mysql://" + config.mysql.address + ":" + config.mysql.port + "/" + config.mysql.database,
                    user = config.mysql.user,
                    driver = "com.mysql.cj.jdbc.Driver",
                    password = config.mysql.password
                )
            }
        })
        try {
            server.messenger.run {
                registerIncomingPluginChannel(this@ColosseumPlugin, colosseum.proxyChannel, PlayerListener())
                registerOutgoingPluginChannel(this@ColosseumPlugin, colosseum.proxyChannel)
                // A plugin message travels through a player's connection: sent once someone is online
                launch {
                    while (Bukkit.getOnlinePlayers().isEmpty()) delay(1.seconds)
                    colosseum.plugin.server.sendPluginMessage(
                        colosseum.plugin,
                        colosseum.proxyChannel,
                        "Database:${colosseum.config.mysql.run { "$address:$port:$database:$user:$password" }}".toByteArray(
                            StandardCharsets.UTF_8))
                }
            }
        } catch (e: IllegalArgumentException) {
            logger.warning("Could not register proxy channel. Is another plugin using it?")
        }

        ColosseumCommands()

        transaction(colosseum.db) {
            SchemaUtils.createMissingTablesAndColumns(
                Players, PlayerInvites
            )

        } //Create Tables if not present

        listeners(PlayerListener(), ArenaListener())
        tweakConfigAndFunctions()
        DuelHelpers.queueTask.start()
    }

    private fun tweakConfigAndFunctions() {

        val dungeonNames = colosseum.config.dungeons.map { it.id }
        dungeonNames.forEach { dungeonName ->
            logInfo("<gold>Correcting MythicDungeons config-values and functions for $dungeonName...".miniMsg())
            val dungeon = mythicDungeons.dungeonManager[dungeonName]
            dungeon.folder.also { dungeonFolder ->
                dungeonFolder.resolve("config.yml").also {
                    if (!it.exists()) return@also
                    val configYaml = YamlConfiguration.loadConfiguration(it)
                    configYaml["Rules.PvP"] = true
                    configYaml["General.PlayerLives"] = 1
                    configYaml["General.AlwaysUseExit"] = true
                    configYaml["General.DeadPlayersSpectate"] = false
                    configYaml["General.KickOfflinePlayers"] = true
                    configYaml["General.KickOfflinePlayersDelay"] = colosseum.config.duelDisconnectDelay.inWholeSeconds.toInt()
                    configYaml.save(it)
                }
                dungeonFolder.resolve("functions.yml").also {
                    if (!it.exists()) it.createNewFile()
                    it.writeText(dungeonFunctions)
                }
            }
        }
    }

    /** Called whenever the plugin is disabled */
    override fun onDisable() {

    }


    private val dungeonFunctions =
        """
            Version: 1
            Functions:
            - ==: net.playavalon.mythicdungeons.dungeons.functions.FunctionStartDungeon
              targetType: &id001
                ==: net.playavalon.mythicdungeons.api.parents.FunctionTargetType
                value: PLAYER
              location:
                ==: org.bukkit.Location
                x: 8.0
                y: 6.0
                z: 7.0
                pitch: 0.0
                yaw: 0.0
              trigger:
                ==: net.playavalon.mythicdungeons.dungeons.triggers.TriggerDistance
                forEachPlayer: false
                count: 2
                allowRetrigger: true
                radius: 40.0
                conditions: []
            - ==: net.playavalon.mythicdungeons.dungeons.functions.FunctionFinishDungeon
              leave: true
              targetType: *id001
              location:
                ==: org.bukkit.Location
                x: 8.0
                y: 6.0
                z: 8.0
                pitch: 0.0
                yaw: 0.0
              trigger:
                ==: net.playavalon.mythicdungeons.dungeons.triggers.TriggerPlayerDeath
                allowRetrigger: false
                deathsRequired: 1
                oneDeathPerPlayer: false
                conditions: []
        """.trimIndent() + "\n"


}
