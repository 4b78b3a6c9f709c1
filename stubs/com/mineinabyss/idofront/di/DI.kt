// Replacement for idofront's dependency injection: values added by type, observed through a delegate.
package com.mineinabyss.idofront.di

import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass

object DI {
    @PublishedApi
    internal val values = ConcurrentHashMap<KClass<*>, Any>()

    inline fun <reified T : Any> add(value: T) {
        values[T::class] = value
    }

    inline fun <reified T : Any> observe() = ReadOnlyProperty<Any?, T> { _, _ -> values[T::class] as T }
}
