package com.meldero.colosseum

import com.meldero.colosseum.api.ColosseumDuelEndEvent
import com.meldero.colosseum.api.ColosseumDuelStartEvent
import com.meldero.colosseum.database.PlayerInvites
import com.meldero.colosseum.database.Players
import com.meldero.colosseum.helpers.DuelHelpers
import com.meldero.colosseum.helpers.Leaderboard
import com.meldero.colosseum.helpers.getPlayersBannedFromColosseum
import com.meldero.colosseum.helpers.getPlayersColosseumBanTime
import com.meldero.colosseum.helpers.leaderboardPosition
import org.bukkit.Bukkit
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.jetbrains.exposed.sql.exists
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.time.LocalDate

/** One test for each job the plug-in offers. */
class JobsTest : ColosseumTest() {

    @Test
    fun `start writes the config, creates the tables, opens the proxy channel, corrects the dungeons and starts the queue`() {
        val folder = server.directory.resolve("plugins")
        // The file written to the plug-in folder must equal the jar's config.yml byte for byte.
        assertEquals(javaClass.getResource("/config.yml")!!.readText(), folder.resolve("Colosseum/config.yml").readText())
        transaction(colosseum.db) { assertTrue(Players.exists() && PlayerInvites.exists()) }
        // The !! fails the test if a name has no registered command at all.
        listOf("duel", "tickets", "rating", "colosseum", "col").forEach { assertNotNull(server.commands[it]!!.executor) }
        for (dungeon in listOf("colosseum_arena", "colosseum_pit")) {
            val mapFolder = folder.resolve("MythicDungeons/maps/$dungeon")
            // Each dungeon's files are checked after start has adjusted them.
            assertTrue(mapFolder.resolve("config.yml").readText().contains("PvP: true"))
            assertTrue(mapFolder.resolve("config.yml").readText().contains("PlayerLives: 1"))
            assertTrue(mapFolder.resolve("functions.yml").readText().contains("FunctionStartDungeon"))
        }
        run("join Starter")
        // The queue start and proxy lines are logged during start-up, before this test's mark, so
        // all output is read.
        mark = 0
        await("[INFO] Starting Duel Queue", "[proxy] Database:localhost:3306:colosseum:colosseum:colosseum")
    }

    @Test
    fun `first join adds a row, a second join keeps it`() {
        run("join Newcomer")
        row("Newcomer").let {
            // Defaults of a new row are rating 500, no tickets and both streaks 0; a null ban date
            // means not banned.
            assertEquals(listOf(500, 0, 0, 0), listOf(it[Players.rankedRating], it[Players.tickets], it[Players.winningStreak], it[Players.loosingStreak]))
            assertNull(it[Players.banned])
        }
        // Quitting and joining again must keep the row, so the 3 tickets survive.
        run("/colosseum admin tickets set Newcomer 3", "quit Newcomer", "join Newcomer")
        assertEquals(3, row("Newcomer")[Players.tickets])
    }

    @Test
    fun `queue join, status and leave`() {
        // The second join is refused. Position reads place/size, here the only queued player.
        run("join Queuer", "Queuer /duel queue join", "Queuer /duel queue join", "Queuer /duel queue status")
        await("[Queuer] You have been added to the queue at position 1/1", "[Queuer] You are already in the queue",
            "[Queuer] You are currently at position 1/1 in the queue")
        // The /colosseum duel path reaches the same queue commands as /duel.
        run("Queuer /colosseum duel queue leave", "Queuer /duel queue status")
        await("[Queuer] You have been removed from the queue", "[Queuer] You are not currently in the queue")
    }

    @Test
    fun `matchmaking puts the first two queued players in a duel`() {
        run("join Match1", "join Match2", "Match1 /duel queue join", "Match2 /duel queue join")
        // Matching happens on the queue's periodic check, so allow more than the default 5
        // seconds.
        await("[teleport] Match1", "[teleport] Match2", seconds = 10)
        assertTrue(DuelHelpers.queue.none { it.name.startsWith("Match") })
        // Ends the duel so these players are not left in a dungeon for later tests.
        run("die Match2")
    }

    @Test
    fun `invite is stored both ways, reaches an offline player through the proxy, and expires`() {
        // Away has a row from joining but is offline, so his invite must go through the proxy.
        run("join Inviter", "join Invitee", "join Away", "quit Away", "Inviter /duel invite Invitee")
        await("[Inviter] You invited Invitee to a duel", "[Invitee] Inviter invited you to a duel.", "[Invitee] Accept or Deny")
        assertEquals(listOf(uuid("Invitee")), invites("Inviter"))
        assertEquals(listOf(uuid("Inviter")), invites("Invitee"))
        run("Inviter /duel invite Away")
        // An offline target gets the invite as a proxy message instead of a chat line.
        await("[proxy] DuelInvite:Inviter:Away:0:200")
        // Expiry comes well after the default 5-second wait, hence 25 seconds.
        await("[Invitee] Duel invite from Inviter has expired", "[Inviter] Duel invite to Invitee has expired",
            "[proxy] DuelExpired:Inviter:Away", seconds = 25)
        // Expiry removes the stored invite from both sides.
        assertEquals(emptyList<Any>(), invites("Invitee"))
    }

    @Test
    fun `accept clears the invites, cancels the timeout and starts the duel`() {
        duel("Host6", "Guest6")
        assertEquals(emptyList<Any>(), invites("Host6") + invites("Guest6"))
        // Timeout jobs are keyed by host UUID, then guest UUID; accepting removes the entry.
        assertNull(duelTimeoutJobs[uuid("Host6")]?.get(uuid("Guest6")))
        run("die Guest6")
    }

    @Test
    fun `deny clears the invites both ways and cancels the timeout`() {
        run("join Host7", "join Guest7", "Host7 /duel invite Guest7", "Guest7 /duel deny Host7")
        assertEquals(emptyList<Any>(), invites("Host7") + invites("Guest7"))
        // No await here: the rows and the job map are read straight after the commands run.
        assertNull(duelTimeoutJobs[uuid("Host7")]?.get(uuid("Guest7")))
    }

    @Test
    fun `duel start teleports host and opponent to the dungeon's spawns`() {
        duel("Host8", "Guest8")
        val host = Bukkit.getPlayer("Host8")!!.location!!
        val guest = Bukkit.getPlayer("Guest8")!!.location!!
        assertEquals(host.world, guest.world)
        // An instance world's name starts with its dungeon id and "_", which finds the dungeon
        // config.
        val dungeon = colosseum.config.dungeons.single { host.world!!.name.startsWith(it.id + "_") }
        // Only coordinates, yaw and pitch are compared; the world was checked above.
        assertEquals(dungeon.hostSpawnLocation, host.run { ColosseumConfig.DuelLocation(x, y, z, yaw, pitch) })
        assertEquals(dungeon.opponentSpawnLocation, guest.run { ColosseumConfig.DuelLocation(x, y, z, yaw, pitch) })
        run("die Guest8")
    }

    @Test
    fun `duel end tells the winner, updates streaks, rating and tickets`() {
        duel("Winner", "Loser")
        run("die Loser")
        // # matches any whole number, since the ticket gain varies, e.g. "gained 2 tickets!".
        await("[Winner] Winner is Winner won & Loser lost!", "[Loser] Winner is Winner won & Loser lost!", "[Winner] You have gained # tickets!",
            "[Loser] You have lost 10 ranking points!")
        row("Winner").let {
            // From 500 the winner gains 10 and the loser loses 10, giving 510 and 490; a win sets
            // the streak to 1.
            assertEquals(listOf(510, 1, 0), listOf(it[Players.rankedRating], it[Players.winningStreak], it[Players.loosingStreak]))
            assertTrue(it[Players.tickets] in 1..2)
        }
        row("Loser").let { assertEquals(listOf(490, 0, 1), listOf(it[Players.rankedRating], it[Players.winningStreak], it[Players.loosingStreak])) }
        // After the duel the winner no longer belongs to a dungeon instance.
        assertNull(mythicDungeons.getMythicPlayer(Bukkit.getPlayer("Winner")!!).instance)
    }

    @Test
    fun `quit warns the opponent and drops invites, queue place and confirmation`() {
        duel("Stayer", "Leaver")
        run("quit Leaver")
        await("[Stayer] Leaver has disconnected.")
        // At 900 against 500 the gap triggers the confirmation, so Quitter's own invite is held
        // back while Other10's invite to him is stored.
        run("join Quitter", "join Other10", "/colosseum admin rating set Other10 900", "Quitter /duel invite Other10",
            "Other10 /duel invite Quitter", "Quitter /duel queue join")
        assertTrue(Bukkit.getPlayer("Quitter")!!.persistentDataContainer.has(DUEL_CONFIRMATION))
        // Taken before the quit, because Bukkit.getPlayer gives null for a player who is offline.
        val quitter = Bukkit.getPlayer("Quitter")!!
        run("quit Quitter")
        assertEquals(emptyList<Any>(), invites("Quitter") + invites("Other10"))
        assertFalse(quitter in DuelHelpers.queue || quitter.persistentDataContainer.has(DUEL_CONFIRMATION))
    }

    @Test
    fun `own tickets and rating`() {
        run("join Counter", "/colosseum admin tickets set Counter 7", "Counter /tickets", "Counter /rating Counter")
        await("[Counter] Counter has 7 tickets", "[Counter] Counter has 500 rank rating")
    }

    @Test
    fun `admin tickets set, add, subtract and get`() {
        run("join Holder", "/colosseum admin tickets set Holder 3", "/colosseum admin tickets add Holder 2", "/colosseum admin tickets subtract Holder 1",
            "Holder /colosseum admin tickets get")
        // Add and subtract report the new total: 3 + 2 = 5, then 5 - 1 = 4. With no name, get
        // reports the sender's own tickets.
        await("[console] Set Holder's tickets to 3", "[console] They now have 5 tickets", "[console] They now have 4 tickets", "[Holder] Holder has 4 tickets")
        assertEquals(4, row("Holder")[Players.tickets])
    }

    @Test
    fun `admin rating set, add, subtract and get`() {
        run("join Ranked", "/colosseum admin rating set Ranked 600", "/colosseum admin rating add Ranked 50", "/colosseum admin rating subtract Ranked 20",
            "/colosseum admin rating get Ranked")
        // 600 + 50 = 650, then 650 - 20 = 630.
        await("[console] Set Ranked's rating to 600", "[console] Their rating is now 650", "[console] Their rating is now 630", "[console] Ranked has 630 rank rating")
        assertEquals(630, row("Ranked")[Players.rankedRating])
    }

    @Test
    fun `admin queue pause, remove, clear, stop and start`() {
        run("join Paused1", "join Paused2", "/colosseum admin queue pause", "Paused1 /duel queue join", "Paused2 /duel queue join")
        // Waits out one queue check plus a margin, since await cannot prove that a match did not
        // happen.
        Thread.sleep(colosseum.config.queueCheckDelay.inWholeMilliseconds + 1500)
        assertEquals(listOf("Paused1", "Paused2"), DuelHelpers.queue.map { it.name })
        run("/colosseum admin queue remove Paused2")
        await("[console] Removed Paused2 from the duel queue")
        assertEquals(listOf("Paused1"), DuelHelpers.queue.map { it.name })
        run("/colosseum admin queue clear")
        assertTrue(DuelHelpers.queue.isEmpty())
        // Stop empties the queue, including the join just made.
        run("Paused1 /duel queue join", "/colosseum admin queue stop")
        assertTrue(DuelHelpers.queue.isEmpty())
        // After start, matching works again.
        run("/colosseum admin queue start", "Paused1 /duel queue join", "Paused2 /duel queue join")
        await("[teleport] Paused1", "[teleport] Paused2", seconds = 10)
        run("die Paused2")
    }

    @Test
    fun `ban, checkBan and unban`() {
        run("join Banned", "/colosseum admin ban Banned", "/colosseum admin checkBan Banned", "Banned /duel queue join")
        await("[Banned] You have been permanently banned from the Colosseum", "[console] Banned is banned from joining",
            "[Banned] You are currently banned from the Colosseum")
        // A permanent ban is stored as the date 2077-12-31.
        assertEquals(LocalDate.of(2077, 12, 31), row("Banned")[Players.banned])
        run("/colosseum admin unban Banned", "/colosseum admin checkBan Banned")
        await("[Banned] You have been unbanned from the Colosseum", "[console] Banned is not banned")
        assertNull(row("Banned")[Players.banned])
    }

    @Test
    fun `tab completion`() {
        // A trailing space asks for the next word; "Tabb" completes to online names starting with
        // it.
        run("join Tabber", "join Tabbed", "tab Tabber /duel ", "tab Tabber /colosseum admin ", "tab Tabber /colosseum admin ban Tabb",
            "tab Tabber /colosseum duel queue ")
        await("[tab] invite, accept", "[tab] ban, checkBan, unban, queue", "[tab] Tabbed", "[tab] join, leave, status")
    }

    @Test
    fun `proxy replies start the duel or drop the invite`() {
        // Remote accepts through the proxy before joining this server; the duel starts once he
        // joins.
        run("join Source", "proxy Source DuelResponse:Remote:accept:Source", "join Remote")
        await("[teleport] Source", "[teleport] Remote", seconds = 5)
        run("die Remote", "join Source2", "join Remote2", "Source2 /duel invite Remote2", "proxy Source2 DuelResponse:Remote2:deny:Source2")
        assertEquals(emptyList<Any>(), invites("Source2") + invites("Remote2"))
        assertNull(duelTimeoutJobs[uuid("Source2")]?.get(uuid("Remote2")))
    }

    @Test
    fun `calls for other plug-ins`() {
        val ended = mutableListOf<String>()
        Bukkit.getPluginManager().registerEvents(object : Listener {
            @EventHandler
            fun onStart(event: ColosseumDuelStartEvent) {
                // Cancelling the start event must stop the duel before any dungeon is entered.
                if (event.host.name == "Cancelled") event.isCancelled = true
            }

            @EventHandler
            fun onEnd(event: ColosseumDuelEndEvent) {
                ended += "${event.winner.name}>${event.loser.name}"
            }
        }, colosseum.plugin)
        run("join Cancelled", "join Cancelled2", "Cancelled /duel invite Cancelled2", "Cancelled2 /duel accept Cancelled")
        await("[Cancelled] Duel has been cancelled", "[Cancelled2] Duel has been cancelled")
        assertNull(mythicDungeons.getMythicPlayer(Bukkit.getPlayer("Cancelled")!!).instance)
        duel("Top", "Bottom")
        // A rating of 5000 puts Top first on the leaderboard; "2d" bans until today plus two days.
        run("die Bottom", "/colosseum admin rating set Top 5000", "/colosseum admin ban Bottom 2d")
        await("[Top] You have gained # tickets!")
        assertTrue("Top>Bottom" in ended)
        assertEquals(uuid("Top"), Leaderboard.getLeaderboard(1).single())
        assertEquals(1, Bukkit.getPlayer("Top")!!.leaderboardPosition)
        assertTrue(Bukkit.getOfflinePlayer("Bottom") in getPlayersBannedFromColosseum())
        assertEquals(LocalDate.now().plusDays(2), getPlayersColosseumBanTime()[Bukkit.getOfflinePlayer("Bottom")])
    }
}
