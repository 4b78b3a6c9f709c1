/*
 * Adds Table extension functions that register array columns: a public one whose elements are
 * UUIDs, and a private generic one that takes the element type's name as a string.
 */
package com.meldero.colosseum.database

import org.jetbrains.exposed.sql.Column
import org.jetbrains.exposed.sql.Table
import java.io.Serializable
import java.util.UUID

fun Table.playerArray(name: String, size: Int? = null): Column<Array<UUID>> = registerColumn(name, ArrayColumnType("UUID", size))

private fun <T: Serializable> Table.array(name: String, underlyingType: String, size: Int?): Column<Array<T>>
        = registerColumn(name, ArrayColumnType(underlyingType, size))
