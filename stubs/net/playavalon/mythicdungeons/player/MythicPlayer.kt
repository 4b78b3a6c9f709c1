// Stand-in for MythicDungeons' MythicPlayer: a player and the dungeon instance he is in.
package net.playavalon.mythicdungeons.player

import net.playavalon.mythicdungeons.dungeons.Instance
import org.bukkit.entity.Player

class MythicPlayer(val player: Player) {
    var instance: Instance? = null
}
