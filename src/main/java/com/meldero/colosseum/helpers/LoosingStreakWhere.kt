/*
 * Builds a where clause that matches Players rows by the unique id of an online Player entity
 * rather than an OfflinePlayer.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.bukkit.entity.Player
import org.jetbrains.exposed.sql.Op
import org.jetbrains.exposed.sql.SqlExpressionBuilder

class LoosingStreakWhere(private val player: Player) : (SqlExpressionBuilder) -> Op<Boolean> {
    override fun invoke(builder: SqlExpressionBuilder): Op<Boolean> {
        return builder.run { Players.playerUUID.eq(player.uniqueId) }
    }
}
