/*
 * Builds a where clause that matches every PlayerInvites row for the given player's unique id,
 * whatever invite each row holds, so several invites can match.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.PlayerInvites
import org.bukkit.OfflinePlayer
import org.jetbrains.exposed.sql.ISqlExpressionBuilder
import org.jetbrains.exposed.sql.Op
import org.jetbrains.exposed.sql.SqlExpressionBuilder

class DuelInvitesWhere(private val player: OfflinePlayer) : (PlayerInvites, ISqlExpressionBuilder) -> Op<Boolean> {
    override fun invoke(table: PlayerInvites, builder: ISqlExpressionBuilder): Op<Boolean> {
        return SqlExpressionBuilder.run { table.playerUUID.eq(player.uniqueId) }
    }
}
