// Stand-in for Bukkit's static facade (org.bukkit.Bukkit), backed by the stand-in Server.
package org.bukkit

import org.bukkit.entity.Player
import org.bukkit.plugin.PluginManager
import java.util.UUID
import java.util.logging.Logger

object Bukkit {
    private lateinit var server: Server

    fun getServer(): Server = server

    fun setServer(server: Server) {
        this.server = server
    }

    fun getLogger(): Logger = server.logger

    fun getPluginManager(): PluginManager = server.pluginManager

    fun isPrimaryThread(): Boolean = Thread.currentThread() == server.thread

    fun getOnlinePlayers(): Collection<Player> = server.online.mapNotNull { server.players[it] }

    fun getPlayer(uuid: UUID): Player? = server.players[uuid]?.takeIf { it.uniqueId in server.online }

    /**
     * Only a whole name matches here, unlike Bukkit, which also accepts a name prefix.
     */
    fun getPlayer(name: String): Player? = getOnlinePlayers().find { it.name.equals(name, ignoreCase = true) }

    /** The online player of that name, or else an offline one with the UUID an offline-mode server derives from the name. */
    fun getOfflinePlayer(name: String): OfflinePlayer =
        getPlayer(name) ?: OfflinePlayer(name, UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray(Charsets.UTF_8)))

    fun getOfflinePlayer(uuid: UUID): OfflinePlayer = getPlayer(uuid) ?: OfflinePlayer(server.players[uuid]?.name, uuid)
}
