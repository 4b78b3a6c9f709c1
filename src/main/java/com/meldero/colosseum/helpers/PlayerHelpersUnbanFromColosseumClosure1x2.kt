package com.meldero.colosseum.helpers

import com.meldero.colosseum.database.Players
import org.jetbrains.exposed.sql.statements.UpdateStatement

object PlayerHelpersUnbanFromColosseumClosure1x2 : (Players, UpdateStatement) -> Unit {
    override fun invoke(row: Players, statement: UpdateStatement) {
        statement[row.banned] = null
    }
}
