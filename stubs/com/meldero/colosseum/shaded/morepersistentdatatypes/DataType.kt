// Stand-in for MorePersistentDataTypes' DataType (shaded under Colosseum's package): only BOOLEAN, kept as a byte.
package com.meldero.colosseum.shaded.morepersistentdatatypes

import org.bukkit.persistence.PersistentDataType

interface DataType {
    companion object {
        @JvmField
        val BOOLEAN: PersistentDataType<Byte, Boolean> = object : PersistentDataType<Byte, Boolean> {
            override fun toPrimitive(complex: Boolean): Byte = if (complex) 1 else 0
        }
    }
}
