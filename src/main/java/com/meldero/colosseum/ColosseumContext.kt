/*
 * Gives code a single global handle on the plugin, its configuration, a proxy channel name and a
 * database.
 */
package com.meldero.colosseum

import com.mineinabyss.idofront.di.DI
import org.bukkit.plugin.java.JavaPlugin
import org.jetbrains.exposed.sql.Database

val colosseum by DI.observe<ColosseumContext>()

interface ColosseumContext {
    val plugin: JavaPlugin
    val config: ColosseumConfig
    val proxyChannel: String
    val db: Database
}
