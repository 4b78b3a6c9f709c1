/*
 * Sets a boolean duel-confirmation flag in the player's persistent data, then clears it after ten
 * seconds.
 */
package com.meldero.colosseum

import com.meldero.colosseum.shaded.morepersistentdatatypes.DataType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.bukkit.entity.Player
import kotlin.time.Duration.Companion.seconds

class DuelConfirmationTask(private val player: Player) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        player.persistentDataContainer.set(DUEL_CONFIRMATION, DataType.BOOLEAN, true)
        delay(10.seconds)
        // The flag is only removed when the player is still online at the ten-second mark.
        if (player.isOnline) player.persistentDataContainer.remove(DUEL_CONFIRMATION)
    }
}
