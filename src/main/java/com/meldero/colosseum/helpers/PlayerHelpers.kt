/*
 * Extension properties and functions that read and write each player's Colosseum row (rating,
 * tickets, ban date, duel streaks) and stored duel invites in `colosseum.db`, and that look up
 * queue, dungeon-instance and leaderboard state. Each database accessor runs its own Exposed
 * transaction keyed by the player's UUID. Getters fall back to 0 or false when there is no single
 * matching row. Setters only update existing rows, so a player with no row is left unchanged.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.colosseum
import com.meldero.colosseum.database.PlayerInvites
import com.meldero.colosseum.database.Players
import com.meldero.colosseum.mythicDungeons
import java.time.LocalDate
import java.util.UUID
import kotlin.time.Duration
import net.playavalon.mythicdungeons.dungeons.Instance
import net.playavalon.mythicdungeons.player.MythicPlayer
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player
import org.jetbrains.exposed.sql.deleteWhere
import org.jetbrains.exposed.sql.insert
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.update

var OfflinePlayer.rankRating: Int
    get() = transaction(colosseum.db) {
        // `singleOrNull` also yields null when more than one row matches, so duplicate UUID rows
        // read as a rating of 0.
        Players.select { Players.playerUUID eq this@rankRating.uniqueId }.singleOrNull()?.let { it[Players.rankedRating] }
    } ?: 0
    set(value) {
        transaction(colosseum.db) {
            Players.update({ Players.playerUUID eq this@rankRating.uniqueId }, body = RankRatingUpdate(value))
        }
    }

var OfflinePlayer.tickets: Int
    get() = transaction(colosseum.db) {
        // With no row, or more than one matching row, this reads as 0 tickets.
        Players.select { Players.playerUUID eq this@tickets.uniqueId }.singleOrNull()?.let { it[Players.tickets] }
    } ?: 0
    set(value) {
        transaction(colosseum.db) {
            Players.update({ Players.playerUUID eq this@tickets.uniqueId }, body = TicketsUpdate(value))
        }
    }

val OfflinePlayer.isBannedFromColosseum: Boolean get() = transaction(colosseum.db) {
        // `banned` holds an end date, and a null date means not banned.
        Players.select { Players.playerUUID eq this@isBannedFromColosseum.uniqueId }.singleOrNull()?.let { it[Players.banned] }?.let {
            // The ban ends on its date: a stored date of tomorrow counts as banned, but today's
            // date does not.
            LocalDate.now().isBefore(it)
        }
    } ?: false

fun OfflinePlayer.banFromColosseum(duration: Duration = Duration.INFINITE) {
    transaction(colosseum.db) {
        Players.update({ Players.playerUUID eq this@banFromColosseum.uniqueId}, body = BanUpdate(duration))
    }
}

fun OfflinePlayer.unbanFromColosseum() {
    transaction(colosseum.db) {
        Players.update({ Players.playerUUID eq this@unbanFromColosseum.uniqueId }) {
            // Clearing the date ends the ban and drops the player from both ban lookups below.
            it[Players.banned] = null
        }
    }
}

fun getPlayersBannedFromColosseum(): Set<OfflinePlayer> {
    return transaction(colosseum.db) {
        // This matches any non-null ban date, including past dates that `isBannedFromColosseum`
        // treats as expired; the final `toSet` removes repeated players.
        Players.select { Players.banned.isNotNull() }.toSet().map {
            Bukkit.getOfflinePlayer(it[Players.playerUUID])
        }.toSet()
    }
}

fun getPlayersColosseumBanTime(): Map<OfflinePlayer, LocalDate> {
    return transaction(colosseum.db) {
        Players.select { Players.banned.isNotNull() }.toSet().associate {
            // The non-null assertion relies on the `isNotNull` filter above.
            Bukkit.getOfflinePlayer(it[Players.playerUUID]) to it[Players.banned]!!
        }
    }
}

var Player.duelWinningStreak: Int
    get() = transaction(colosseum.db) {
        Players.select { Players.playerUUID eq this@duelWinningStreak.uniqueId }.singleOrNull()?.let { it[Players.winningStreak] }
    } ?: 0
    set(value) {
        transaction(colosseum.db) {
            Players.update({ Players.playerUUID eq this@duelWinningStreak.uniqueId }) {
                // Inside the update block the receiver is `Players`, so `winningStreak` resolves
                // to `Players.winningStreak`.
                it[winningStreak] = value
            }
        }
    }

var Player.duelLoosingStreak: Int
    get() = transaction(colosseum.db) {
        Players.select { Players.playerUUID eq this@duelLoosingStreak.uniqueId }.singleOrNull()?.let { it[Players.loosingStreak] }
    } ?: 0
    set(value) {
        transaction(colosseum.db) {
            Players.update({ Players.playerUUID eq this@duelLoosingStreak.uniqueId }) {
                it[loosingStreak] = value
            }
        }
    }

/**
 * This covers every row in `Players`, whether or not the player is online.
 */
val offlinePlayers: Set<OfflinePlayer> get() = transaction(colosseum.db) {
    Players.selectAll().toSet().map {
        Bukkit.getOfflinePlayer(it[Players.playerUUID])
    }.toSet()
}

val Player.toMythicPlayer: MythicPlayer get() = mythicDungeons.getMythicPlayer(this)

val Player.isInQueue get() = DuelHelpers.queue.contains(this)
/**
 * This is 1-based: `indexOf` gives -1 when the player is absent, so 0 means not queued.
 */
val Player.queuePosition get() = DuelHelpers.queue.indexOf(this)+1

/**
 * Any non-null MythicDungeons instance counts as being in a duel.
 */
val Player.isInDuel get() = toMythicPlayer.instance != null
val Player.duelInstance: Instance? get() = toMythicPlayer.instance

val Player.isOnLeaderboard get() = Leaderboard.getLeaderboard(null).contains(this.uniqueId)
/**
 * This builds the leaderboard again and returns 0 when the UUID is absent.
 */
val Player.leaderboardPosition get() = Leaderboard.getLeaderboard(null).indexOf(this.uniqueId)+1

/**
 * Each check builds a new `DuelInvitesSet` for the player.
 */
val OfflinePlayer.hasDuelInvites get() = duelInvites.isNotEmpty()

var OfflinePlayer.duelInvites: DuelInvitesSet
    get() = DuelInvitesSet(this)
    set(value) {
        transaction(colosseum.db) {
            // Deleting first makes assignment a full replacement of the stored invites. The delete
            // and the inserts share one transaction.
            PlayerInvites.deleteWhere(op = DuelInvitesWhere(this@duelInvites))
            value.forEach {
                PlayerInvites.insert(DuelInviteInsert(this@duelInvites, it))
            }
        }
    }
