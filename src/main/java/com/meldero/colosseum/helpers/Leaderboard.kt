/*
 * Reads player UUIDs from the Players table inside one transaction on colosseum.db, ranked by
 * ranked rating from highest down.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.colosseum
import com.meldero.colosseum.database.Players
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.UUID

object Leaderboard {
    fun getLeaderboard(size: Int? = 10): Set<UUID> {
        return transaction(colosseum.db) {
            // A null size drops the limit and returns every player.
            if (size != null) {
                // toSet keeps the ranking order, and the order among equal ratings is not set.
                Players.selectAll().orderBy(Players.rankedRating, SortOrder.DESC).limit(size)
                    .map { it[Players.playerUUID] }.toSet()
            } else {
                Players.selectAll().orderBy(Players.rankedRating, SortOrder.DESC).map { it[Players.playerUUID] }
                    .toSet()
            }
        }
    }
}
