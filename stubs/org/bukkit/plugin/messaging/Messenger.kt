// Stand-in for Bukkit's plug-in messaging: channels held by one plug-in each, messages from the proxy handed to listeners.
package org.bukkit.plugin.messaging

import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import java.util.concurrent.ConcurrentHashMap

interface PluginMessageListener {
    fun onPluginMessageReceived(channel: String, player: Player, message: ByteArray)
}

class Messenger {
    private val incoming = ConcurrentHashMap<String, Pair<Plugin, PluginMessageListener>>()
    private val outgoing = ConcurrentHashMap<String, Plugin>()

    fun registerIncomingPluginChannel(plugin: Plugin, channel: String, listener: PluginMessageListener) {
        requireFree(channel, incoming[channel]?.first, plugin)
        incoming[channel] = plugin to listener
    }

    fun registerOutgoingPluginChannel(plugin: Plugin, channel: String) {
        requireFree(channel, outgoing[channel], plugin)
        outgoing[channel] = plugin
    }

    private fun requireFree(channel: String, holder: Plugin?, plugin: Plugin) =
        require(holder == null || holder == plugin) { "Channel $channel is already used by ${holder?.name}" }

    fun dispatchIncomingMessage(source: Player, message: ByteArray) =
        incoming.forEach { (channel, registration) -> registration.second.onPluginMessageReceived(channel, source, message) }
}
