/*
 * Builds a where clause that limits a Players statement to the rows whose playerUUID equals the
 * given offline player's id.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.bukkit.OfflinePlayer
import org.jetbrains.exposed.sql.Op
import org.jetbrains.exposed.sql.SqlExpressionBuilder

class RankRatingWhere(private val player: OfflinePlayer) : (SqlExpressionBuilder) -> Op<Boolean> {
    override fun invoke(builder: SqlExpressionBuilder): Op<Boolean> {
        return builder.run { Players.playerUUID.eq(player.uniqueId) }
    }
}
