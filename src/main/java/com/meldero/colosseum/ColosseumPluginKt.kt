@file:JvmName("ColosseumPluginKt")

package com.meldero.colosseum

import net.playavalon.mythicdungeons.MythicDungeons
import org.bukkit.Bukkit
import org.bukkit.NamespacedKey

val mythicDungeons: MythicDungeons by lazy { Bukkit.getPluginManager().getPlugin("MythicDungeons") as MythicDungeons }

val DUEL_CONFIRMATION: NamespacedKey = NamespacedKey.fromString("duel_confirmation", colosseum.plugin)!!
