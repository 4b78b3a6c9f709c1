// Replacement for idofront's config: a property delegate reading plugins/<plugin>/<name>.yml with kaml.
package com.mineinabyss.idofront.config

import com.charleskorn.kaml.Yaml
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import org.bukkit.plugin.java.JavaPlugin
import java.io.File
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ConfigBuilder(private val configName: String) {
    internal var file: File? = null

    /** The file in the plug-in's folder; with loadDefault, the jar's file of that name is written there when it is missing. */
    fun JavaPlugin.fromPluginPath(loadDefault: Boolean = false) {
        file = dataFolder.resolve("$configName.yml").also { target ->
            if (loadDefault && !target.exists()) getResource("$configName.yml")?.use { resource ->
                target.parentFile.mkdirs()
                target.outputStream().use { resource.copyTo(it) }
            }
        }
    }
}

class Config<T>(name: String, serializer: KSerializer<T>, init: ConfigBuilder.() -> Unit) : ReadOnlyProperty<Any?, T> {
    private val data by lazy { Yaml.default.decodeFromString(serializer, ConfigBuilder(name).apply(init).file!!.readText()) }

    override fun getValue(thisRef: Any?, property: KProperty<*>) = data
}

inline fun <reified T> config(name: String, noinline init: ConfigBuilder.() -> Unit) = Config(name, serializer<T>(), init)
