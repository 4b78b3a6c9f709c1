// Stand-in for Bukkit's YamlConfiguration, on snakeyaml: load a file, set dotted paths, save.
package org.bukkit.configuration.file

import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.Yaml
import java.io.File

class YamlConfiguration private constructor(private val root: MutableMap<String, Any?>) {

    @Suppress("UNCHECKED_CAST")
    operator fun set(path: String, value: Any?) {
        val keys = path.split(".")
        var section = root
        for (key in keys.dropLast(1)) section = section.getOrPut(key) { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
        section[keys.last()] = value
    }

    fun save(file: File) {
        file.writeText(Yaml(DumperOptions().apply { defaultFlowStyle = DumperOptions.FlowStyle.BLOCK }).dump(root))
    }

    companion object {
        @JvmStatic
        fun loadConfiguration(file: File) =
            YamlConfiguration(file.takeIf { it.exists() }?.reader()?.use { Yaml().load<MutableMap<String, Any?>>(it) } ?: mutableMapOf())
    }
}
