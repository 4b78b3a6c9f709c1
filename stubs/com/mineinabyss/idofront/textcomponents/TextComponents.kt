// Replacement for idofront's text components: MiniMessage text to an adventure Component.
package com.mineinabyss.idofront.textcomponents

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage

fun String.miniMsg(): Component = MiniMessage.miniMessage().deserialize(this)
