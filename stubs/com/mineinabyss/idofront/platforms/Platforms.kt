// Replacement for idofront's Platforms.
package com.mineinabyss.idofront.platforms

import org.bukkit.plugin.java.JavaPlugin

object Platforms {
    /** On a server this loads idofront's shared libraries; here they are on the class path already, so nothing is left to do. */
    fun load(plugin: JavaPlugin, name: String) {}
}
