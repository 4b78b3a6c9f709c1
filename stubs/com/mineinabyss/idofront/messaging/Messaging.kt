// Replacement for idofront's messaging: MiniMessage text to a sender, and log lines.
package com.mineinabyss.idofront.messaging

import com.mineinabyss.idofront.textcomponents.miniMsg
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Bukkit
import org.bukkit.command.CommandSender

private fun Any?.toComponent(color: String) = this as? Component ?: "$color$this".miniMsg()

private fun Any?.toPlain() = PlainTextComponentSerializer.plainText().serialize(toComponent(""))

fun CommandSender.info(message: Any?) = sendMessage(message.toComponent(""))

fun CommandSender.success(message: Any?) = sendMessage(message.toComponent("<green>"))

fun CommandSender.warn(message: Any?) = sendMessage(message.toComponent("<yellow>"))

fun CommandSender.error(message: Any?) = sendMessage(message.toComponent("<red>"))

fun logInfo(message: Any?) = Bukkit.getLogger().info(message.toPlain())

fun logSuccess(message: Any?) = Bukkit.getLogger().info(message.toPlain())

fun logError(message: Any?) = Bukkit.getLogger().severe(message.toPlain())
