// Stand-in for the MythicDungeons plug-in: dungeons whose instances hold the players sent into them.
package net.playavalon.mythicdungeons

import net.playavalon.mythicdungeons.managers.DungeonManager
import net.playavalon.mythicdungeons.player.MythicPlayer
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class MythicDungeons : JavaPlugin() {
    val dungeonManager = DungeonManager(this)
    private val mythicPlayers = ConcurrentHashMap<UUID, MythicPlayer>()

    fun getMythicPlayer(player: Player): MythicPlayer = mythicPlayers.getOrPut(player.uniqueId) { MythicPlayer(player) }

    fun sendToDungeon(player: Player, dungeon: String): Boolean = dungeonManager.createInstance(dungeon, player)
}
