// Stand-in for Bukkit's persistent data (org.bukkit.persistence): values kept on a player as their primitive form.
package org.bukkit.persistence

import org.bukkit.NamespacedKey
import java.util.concurrent.ConcurrentHashMap

interface PersistentDataType<P : Any, C : Any> {
    fun toPrimitive(complex: C): P
}

class PersistentDataContainer {
    private val values = ConcurrentHashMap<NamespacedKey, Any>()

    fun <P : Any, C : Any> set(key: NamespacedKey, type: PersistentDataType<P, C>, value: C) {
        values[key] = type.toPrimitive(value)
    }

    fun has(key: NamespacedKey) = values.containsKey(key)

    fun remove(key: NamespacedKey) {
        values.remove(key)
    }
}
