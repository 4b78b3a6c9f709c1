// Stand-in for Bukkit's OfflinePlayer, Location, World and NamespacedKey.
package org.bukkit

import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import java.util.UUID

open class OfflinePlayer(open val name: String?, val uniqueId: UUID) {
    val isOnline: Boolean get() = player != null
    val player: Player? get() = Bukkit.getPlayer(uniqueId)

    override fun equals(other: Any?) = other is OfflinePlayer && other.uniqueId == uniqueId
    override fun hashCode() = uniqueId.hashCode()
}

class World(val name: String)

class Location(val world: World?, val x: Double, val y: Double, val z: Double, val yaw: Float, val pitch: Float) {
    override fun toString() = "$x, $y, $z (yaw $yaw, pitch $pitch) in ${world?.name}"
}

data class NamespacedKey(val namespace: String, val key: String) {
    companion object {
        @JvmStatic
        fun fromString(string: String, defaultNamespace: Plugin?): NamespacedKey? {
            // Unlike Bukkit, which returns null for invalid characters, any text passes.
            val parts = string.split(":")
            return when (parts.size) {
                1 -> NamespacedKey(defaultNamespace?.name?.lowercase() ?: "minecraft", string)
                2 -> NamespacedKey(parts[0], parts[1])
                else -> null
            }
        }
    }
}
