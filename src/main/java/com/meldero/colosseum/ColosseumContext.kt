package com.meldero.colosseum

import org.bukkit.plugin.java.JavaPlugin
import org.jetbrains.exposed.sql.Database

interface ColosseumContext {
    val plugin: JavaPlugin
    val config: ColosseumConfig
    val proxyChannel: String
    val db: Database
}
