// Stand-in for MythicDungeons' Dungeon and Instance.
package net.playavalon.mythicdungeons.dungeons

import net.playavalon.mythicdungeons.api.events.DungeonStartEvent
import net.playavalon.mythicdungeons.api.events.PlayerLeaveDungeonEvent
import net.playavalon.mythicdungeons.player.MythicPlayer
import org.bukkit.World
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class Dungeon(val worldName: String, val folder: File) {
    val instances = CopyOnWriteArrayList<Instance>()

    fun hasAvailableInstances() = instances.size < MAX_INSTANCES

    companion object {
        const val MAX_INSTANCES = 10
    }
}

class Instance(val dungeon: Dungeon, val instanceWorld: World) {
    val players = CopyOnWriteArrayList<MythicPlayer>()
    val livingPlayers = CopyOnWriteArrayList<MythicPlayer>()
    var isDungeonFinished = false
    val isEditMode = false

    /** The functions.yml that Colosseum writes starts the dungeon once two players are in it. */
    fun addPlayer(player: MythicPlayer) {
        players += player
        livingPlayers += player
        player.instance = this
        if (players.size == 2) DungeonStartEvent(this).callEvent()
    }

    fun removePlayer(player: MythicPlayer) {
        if (!players.remove(player)) return
        livingPlayers -= player
        player.instance = null
        PlayerLeaveDungeonEvent(player.player, this).callEvent()
    }

    fun dispose() {
        players.forEach { it.instance = null }
        players.clear()
        livingPlayers.clear()
        dungeon.instances -= this
    }
}
