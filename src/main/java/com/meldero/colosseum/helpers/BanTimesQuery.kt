/*
 * Reads every Players row whose banned date is set and maps each player, resolved from the stored
 * UUID through Bukkit, to that date. It runs inside the caller's Exposed transaction.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.jetbrains.exposed.sql.Transaction
import org.jetbrains.exposed.sql.select
import java.time.LocalDate

object BanTimesQuery : (Transaction) -> Map<OfflinePlayer, LocalDate> {
    override fun invoke(transaction: Transaction): Map<OfflinePlayer, LocalDate> {
        return Players.select { Players.banned.isNotNull() }.associate {
            // The !! cannot throw, because the select keeps only rows with a non-null banned date.
            Bukkit.getOfflinePlayer(it[Players.playerUUID]) to it[Players.banned]!!
        }
    }
}
