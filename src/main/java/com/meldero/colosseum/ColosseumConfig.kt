/*
 * Defines the serializable settings: database login, dungeon spawn points kept as plain
 * coordinates, timing values parsed by a Duration serializer, a rating-gap threshold, and rewards
 * tied to duel streaks.
 */
package com.meldero.colosseum

import com.mineinabyss.idofront.serialization.DurationSerializer
import com.mineinabyss.idofront.serialization.IntRangeSerializer
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.bukkit.Location
import org.bukkit.World

/**
 * Only mysql, dungeons and duelStreaks have no default, so input lacking any of them fails to
 * deserialize; the three durations default to 20, 10 and 5 seconds.
 */
@Serializable
data class ColosseumConfig(
    val mysql: ColosseumDatabase,
    val dungeons: Set<ColosseumDungeons>,

    @Serializable(with = DurationSerializer::class)
    val duelInviteTimeout: Duration = 20.seconds,
    @Serializable(with = DurationSerializer::class)
    val duelDisconnectDelay: Duration = 10.seconds,
    @Serializable(with = DurationSerializer::class)
    val queueCheckDelay: Duration = 5.seconds,

    val rankRatingDifferenceBeforeWarning: Int = 200,

    val duelStreaks: Set<DuelStreak>
) {
    @Serializable data class ColosseumDatabase(val address: String, val port: String, val database: String, val user: String, val password: String)
    @Serializable data class ColosseumDungeons(
        val id: String,
        val hostSpawnLocation: DuelLocation,
        val opponentSpawnLocation: DuelLocation,
    )
    @Serializable data class DuelLocation(val x: Double, val y: Double, val z: Double, val yaw: Float, val pitch: Float) {
        /**
         * The stored coordinates carry no world, so the caller supplies one to build a Bukkit
         * Location.
         */
        fun toLocation(world: World) = Location(world, x, y, z, yaw, pitch)
    }

    @Serializable data class DuelStreak(val streak: Int, val bonus: DuelStreakBonus)

    /**
     * tickets is a range read by IntRangeSerializer, while rankingPoints is one fixed amount.
     */
    @Serializable data class DuelStreakBonus(
        @Serializable(with = IntRangeSerializer::class)
        val tickets: IntRange,
        val rankingPoints: Int,
    )
}
