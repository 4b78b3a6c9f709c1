/*
 * Writes the date a ban ends into the banned column of a Players update statement.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.jetbrains.exposed.sql.statements.UpdateStatement
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.time.Duration

class BanUpdate(private val duration: Duration) : (Players, UpdateStatement) -> Unit {
    override fun invoke(table: Players, statement: UpdateStatement) {
        // An infinite ban stores LocalDate.MAX with its year changed, which is 2077-12-31. A
        // finite ban adds whole seconds to now and drops the time of day, so 36 hours from 20:00
        // lands two days later.
        if (duration == Duration.INFINITE) statement[table.banned] = LocalDate.MAX.withYear(2077)
        else statement[table.banned] = LocalDateTime.now().plusSeconds(duration.inWholeSeconds).toLocalDate()
    }
}
