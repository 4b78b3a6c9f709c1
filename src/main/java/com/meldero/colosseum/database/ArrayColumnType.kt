package com.meldero.colosseum.database

import org.jetbrains.exposed.sql.ColumnType

class ArrayColumnType(private val underlyingType: String, private val size: Int? = null) : ColumnType() {
    override fun sqlType(): String = "$underlyingType ARRAY" + (size?.let { "[$it]" } ?: "")
}
