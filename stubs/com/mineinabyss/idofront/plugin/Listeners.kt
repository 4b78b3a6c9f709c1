// Replacement for idofront's plugin helpers: registers listeners with the server.
package com.mineinabyss.idofront.plugin

import org.bukkit.Bukkit
import org.bukkit.event.Listener
import org.bukkit.plugin.Plugin

fun Plugin.listeners(vararg listeners: Listener) = listeners.forEach { Bukkit.getPluginManager().registerEvents(it, this) }
