/*
 * Where-clause builder that selects the Players row for the given player's unique id, the same
 * condition that TicketsWhere builds.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.bukkit.OfflinePlayer
import org.jetbrains.exposed.sql.Op
import org.jetbrains.exposed.sql.SqlExpressionBuilder

class UnbanWhere(private val player: OfflinePlayer) : (SqlExpressionBuilder) -> Op<Boolean> {
    override fun invoke(builder: SqlExpressionBuilder): Op<Boolean> =
        with(builder) { Players.playerUUID eq player.uniqueId }
}
