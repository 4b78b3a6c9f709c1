/*
 * Exposed table of invites, linking each invite UUID to an existing player row and optionally
 * naming a map.
 */
package com.meldero.colosseum.database

import org.jetbrains.exposed.sql.Column
import org.jetbrains.exposed.sql.Table
import org.jetbrains.exposed.sql.Table.PrimaryKey
import java.util.UUID

object PlayerInvites: Table() {
    /**
     * Surrogate key, so one player can hold many invites and the same inviteUUID may appear in
     * several rows.
     */
    private val id = integer("id").autoIncrement()
    /**
     * Foreign key to Players.playerUUID, so the player's row must exist before an invite for that
     * player is inserted.
     */
    val playerUUID: Column<UUID> = uuid("playerUUID").references(Players.playerUUID)
    val inviteUUID: Column<UUID> = uuid("inviteUUID")
    /**
     * Null when no map is chosen; the null default lets inserts leave it out.
     */
    val map: Column<String?> = varchar("map", 255).nullable().default(null)
    override val primaryKey = PrimaryKey(id, name = "pk_player_invites_id")
}
