/*
 * Wraps one player's leaderboard record (UUID, rating, wins, losses, streak) in
 * kotlinx-serializable data classes.
 */
package com.meldero.colosseum.helpers

import com.mineinabyss.idofront.serialization.UUIDSerializer
import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class ColosseumLeaderboard(val player: LeaderboardPlayer) {

    /**
     * The UUID field is encoded with idofront's UUIDSerializer.
     */
    @Serializable
    data class LeaderboardPlayer(
        @Serializable(with = UUIDSerializer::class)
        val player: UUID,
        val rating: Int,
        val wins: Int,
        val losses: Int,
        val streak: Int
    )
}
