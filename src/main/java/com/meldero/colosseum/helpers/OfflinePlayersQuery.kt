/*
 * Returns every player stored in Players, banned or not, as a set of OfflinePlayer resolved
 * through Bukkit.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.jetbrains.exposed.sql.Transaction
import org.jetbrains.exposed.sql.selectAll

object OfflinePlayersQuery : (Transaction) -> Set<OfflinePlayer> {
    override fun invoke(transaction: Transaction): Set<OfflinePlayer> {
        return Players.selectAll().map {
            Bukkit.getOfflinePlayer(it[Players.playerUUID])
        }.toSet()
    }
}
