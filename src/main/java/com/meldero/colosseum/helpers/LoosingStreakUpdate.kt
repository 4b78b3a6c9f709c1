/*
 * Sets the loosingStreak column of a Players update to the given value as it is, with no clamping.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.jetbrains.exposed.sql.statements.UpdateStatement

class LoosingStreakUpdate(private val value: Int) : (Players, UpdateStatement) -> Unit {
    override fun invoke(table: Players, statement: UpdateStatement) {
        statement[table.loosingStreak] = value
    }
}
