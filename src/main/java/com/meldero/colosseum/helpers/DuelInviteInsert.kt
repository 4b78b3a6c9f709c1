/*
 * Fills one PlayerInvites insert that pairs the given player's unique id with an invite UUID,
 * taking both columns from the table passed in.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.PlayerInvites
import org.bukkit.OfflinePlayer
import org.jetbrains.exposed.sql.statements.InsertStatement
import java.util.UUID

class DuelInviteInsert(private val player: OfflinePlayer, private val invite: UUID) :
    (PlayerInvites, InsertStatement<Number>) -> Unit {
    override fun invoke(table: PlayerInvites, statement: InsertStatement<Number>) {
        statement[table.playerUUID] = player.uniqueId
        statement[table.inviteUUID] = invite
    }
}
