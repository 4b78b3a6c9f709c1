// Stand-in for Bukkit's Player: a player of the stand-in server, whose messages and moves are printed.
package org.bukkit.entity

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.OfflinePlayer
import org.bukkit.command.CommandSender
import org.bukkit.persistence.PersistentDataContainer
import java.util.UUID
import java.util.concurrent.CompletableFuture

class Player(override val name: String, uniqueId: UUID) : OfflinePlayer(name, uniqueId), CommandSender {
    val persistentDataContainer = PersistentDataContainer()
    var location: Location? = null
        private set

    override fun sendMessage(message: String) = Bukkit.getServer().print("[$name] $message")

    fun teleportAsync(location: Location): CompletableFuture<Boolean> {
        this.location = location
        Bukkit.getServer().print("[teleport] $name to $location")
        return CompletableFuture.completedFuture(true)
    }
}
