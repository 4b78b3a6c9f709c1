// Stand-in for Paper's start: runs the stand-in server in the current directory, reading console lines from standard input.
@file:JvmName("Main")

package org.bukkit.craftbukkit

import org.bukkit.Server
import java.io.File

fun main() {
    val server = Server(File("").absoluteFile)
    server.start()
    generateSequence(::readLine).forEach(server::console)
    server.stop()
}
