package com.meldero.colosseum

import com.meldero.colosseum.database.PlayerInvites
import com.meldero.colosseum.database.Players
import org.bukkit.Bukkit
import org.bukkit.Server
import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.jupiter.api.Assertions.fail
import org.junit.jupiter.api.BeforeEach
import java.nio.file.Files

/** Drives the plug-in as the server loads it: one stand-in server with Colosseum, on the MariaDB of config.yml. */
abstract class ColosseumTest {
    /**
     * The server and its output list are shared by every test, so each test reads only from this
     * index on.
     */
    var mark = 0

    @BeforeEach
    fun mark() {
        mark = server.output.size
    }

    fun run(vararg lines: String) = lines.forEach(server::console)

    /**
     * Copied under the list's lock so that lines appended meanwhile cannot break the read.
     */
    fun output(): List<String> = synchronized(server.output) { server.output.drop(mark) }

    /** A line starts with this, where # stands for a number. */
    fun said(line: String) = Regex(Regex.escape(line).replace("#", "\\E-?\\d+\\Q") + ".*").let { regex -> output().any(regex::matches) }

    /** Waits until a line starts with each of these, and the main thread has ended what it was doing. */
    fun await(vararg lines: String, seconds: Long = 5) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!lines.all(::said)) {
            if (System.currentTimeMillis() > end) fail<Unit>("Missing ${lines.filterNot(::said)} in:\n${output().joinToString("\n")}")
            Thread.sleep(50)
        }
        // An empty task on the main thread returns only after the work queued before it, so state
        // read next is settled.
        server.sync {}
    }

    fun uuid(name: String) = Bukkit.getOfflinePlayer(name).uniqueId

    fun row(name: String): ResultRow = transaction(colosseum.db) { Players.select { Players.playerUUID eq uuid(name) }.single() }

    fun invites(name: String) = transaction(colosseum.db) {
        PlayerInvites.select { PlayerInvites.playerUUID eq uuid(name) }.map { it[PlayerInvites.inviteUUID] }
    }

    /** Two players who joined, the first invited the second and he accepted: the duel has started. Output is read from here on. */
    fun duel(host: String, opponent: String) {
        mark()
        run("join $host", "join $opponent", "$host /duel invite $opponent", "$opponent /duel accept $host")
        await("[teleport] $host", "[teleport] $opponent")
    }

    companion object {
        /**
         * Started once for all test classes. Rows left from earlier runs are deleted so that
         * first-join defaults hold.
         */
        val server: Server by lazy {
            Server(Files.createTempDirectory("colosseum").toFile()).apply {
                start()
                transaction(colosseum.db) {
                    PlayerInvites.deleteAll()
                    Players.deleteAll()
                }
            }
        }
    }
}
