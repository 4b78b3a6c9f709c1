// Stand-in for MythicDungeons' DungeonManager: dungeons by name, each a folder under plugins/MythicDungeons/maps/.
package net.playavalon.mythicdungeons.managers

import net.playavalon.mythicdungeons.MythicDungeons
import net.playavalon.mythicdungeons.dungeons.Dungeon
import net.playavalon.mythicdungeons.dungeons.Instance
import org.bukkit.Bukkit
import org.bukkit.World
import org.bukkit.entity.Player
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class DungeonManager(private val plugin: MythicDungeons) {
    private val dungeons = ConcurrentHashMap<String, Dungeon>()
    private val instanceCount = AtomicInteger()

    /** A dungeon made in game has a folder with a config.yml: the stand-in makes it on first look-up. */
    operator fun get(name: String): Dungeon = dungeons.getOrPut(name) {
        Dungeon(name, plugin.dataFolder.resolve("maps/$name").apply { mkdirs(); resolve("config.yml").createNewFile() })
    }

    /** Puts the player in a new instance of the dungeon, with its own world, which the server makes on its main thread only. */
    fun createInstance(name: String, player: Player): Boolean {
        check(Bukkit.isPrimaryThread()) { "Asynchronous world creation" }
        val dungeon = get(name)
        val mythicPlayer = plugin.getMythicPlayer(player)
        if (mythicPlayer.instance != null || !dungeon.hasAvailableInstances()) return false
        val instance = Instance(dungeon, World("${name}_${instanceCount.incrementAndGet()}"))
        dungeon.instances += instance
        instance.addPlayer(mythicPlayer)
        return true
    }
}
