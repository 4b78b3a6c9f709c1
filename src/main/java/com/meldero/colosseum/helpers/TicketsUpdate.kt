/*
 * Update callback that sets the tickets column of a Players row.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.jetbrains.exposed.sql.statements.UpdateStatement
import kotlin.math.max

class TicketsUpdate(private val count: Int) : (Players, UpdateStatement) -> Unit {
    override fun invoke(row: Players, statement: UpdateStatement) {
        // Negative counts are clamped to zero, so a count of -3 stores 0.
        statement[row.tickets] = max(count, 0)
    }
}
