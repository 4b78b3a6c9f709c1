/*
 * Exposed table holding one row per player, keyed by UUID, with level, ranked rating, ticket
 * count, winning and losing streaks and an optional ban date.
 */
package com.meldero.colosseum.database

import org.jetbrains.exposed.sql.Column
import org.jetbrains.exposed.sql.Table
import org.jetbrains.exposed.sql.Table.PrimaryKey
import org.jetbrains.exposed.sql.javatime.date
import java.time.LocalDate
import java.util.UUID

object Players: Table() {
    /**
     * PlayerInvites references this column, and it is also the primary key below, so each UUID can
     * occur in only one row.
     */
    val playerUUID: Column<UUID> = uuid("playerUUID").uniqueIndex()
    val playerLevel: Column<Int> = integer("playerLevel")
    val rankedRating: Column<Int> = integer("rankedRating")
    val tickets: Column<Int> = integer("tickets")
    val winningStreak: Column<Int> = integer("winningStreak")
    val loosingStreak: Column<Int> = integer("loosingStreak")
    /**
     * A DATE column holding a day without a time; null means no ban date is recorded.
     */
    val banned: Column<LocalDate?> = date("banned").nullable()

    override val primaryKey = PrimaryKey(playerUUID, name = "pk_players_uuid")
}
