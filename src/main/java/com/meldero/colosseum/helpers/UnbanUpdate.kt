/*
 * Stateless update callback that clears the banned column of a Players row by setting it to null.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.jetbrains.exposed.sql.statements.UpdateStatement

object UnbanUpdate : (Players, UpdateStatement) -> Unit {
    override fun invoke(row: Players, statement: UpdateStatement) {
        statement[row.banned] = null
    }
}
