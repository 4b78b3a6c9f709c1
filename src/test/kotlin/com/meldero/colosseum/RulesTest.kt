package com.meldero.colosseum

import com.meldero.colosseum.database.Players
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.time.LocalDate

/** The rules and error paths that the jobs rest on. */
class RulesTest : ColosseumTest() {

    @Test
    fun `invite refusals and the rating-gap confirmation`() {
        // Dueling is already in a duel, so both his invite and his queue join are refused.
        duel("Dueling", "Dueling2")
        run("join Refused", "join Rival", "join Outlaw", "/colosseum admin ban Outlaw",
            "Refused /duel invite Refused", "Refused /duel invite Nobody", "Refused /duel invite Outlaw", "Outlaw /duel invite Refused",
            "Dueling /duel invite Refused", "Dueling /duel queue join", "Refused /duel invite Rival", "Refused /duel invite Rival")
        await("[Refused] You cannot duel yourself", "[Refused] This player has never joined this server.",
            "[Refused] This player is currently banned from joining duels", "[Outlaw] You are currently banned from the Colosseum",
            "[Dueling] You are already in a duel", "[Refused] You have already invited this player to a duel")
        // Counts both refusals: one for the invite and one for the queue join.
        assertEquals(2, output().count { it == "[Dueling] You are already in a duel" })
        // 700 against 500 is a gap of 200, which needs the same command twice to confirm.
        run("join Strong", "/colosseum admin rating set Strong 700", "Refused /duel invite Strong")
        await("[Refused] Warning: Their ranked-rating is 200 higher than yours", "[Refused] Run this command again to confirm")
        // The first invite only warned, so no invite line may appear yet.
        assertFalse(said("[Refused] You invited Strong"))
        run("Refused /duel invite Strong")
        await("[Refused] You invited Strong to a duel", "[Strong] Refused invited you to a duel.")
    }

    @Test
    fun `accept and deny without an invite, and a banned player accepting`() {
        // No invites at first gives the same refusal for accept and deny. After Asker's invite,
        // accepting Third fails for another reason, and again once Third is offline. Finally the
        // ban blocks the accept.
        run("join Lonely", "join Asker", "join Third", "Lonely /duel accept Asker", "Lonely /duel deny Asker",
            "Asker /duel invite Lonely", "Lonely /duel accept Third", "quit Third", "Lonely /duel accept Third",
            "/colosseum admin ban Lonely", "Lonely /duel accept Asker")
        await("[Lonely] You have no active duel invites", "[Lonely] You have no active duel invites from this player",
            "[Lonely] This player is not online", "[Lonely] You are currently banned from the Colosseum")
        // Both accept and deny before any invite give this line.
        assertEquals(2, output().count { it == "[Lonely] You have no active duel invites" })
        assertFalse(said("[teleport] Lonely"))
    }

    @Test
    fun `timed, unknown and repeated bans`() {
        // An unknown duration such as "soon" gives a permanent ban. A second ban of Timed is
        // refused.
        run("join Timed", "join Forever", "join Weeks", "join Months", "/colosseum admin ban Timed 3d", "/colosseum admin ban Forever soon",
            "/colosseum admin ban Weeks 10w", "/colosseum admin ban Months 10mo", "/colosseum admin ban Timed", "/colosseum admin unban Nobody")
        await("[Timed] You have been banned from the Colosseum for 3d", "[Forever] You have been permanently banned from the Colosseum",
            "[Months] You have been banned from the Colosseum for 10mo",
            "[console] Timed is already banned from the Colosseum", "[console] Nobody is not banned from the Colosseum")
        assertEquals(LocalDate.now().plusDays(3), row("Timed")[Players.banned])
        // 10w counts as 10 × 7 = 70 days.
        assertEquals(LocalDate.now().plusDays(70), row("Weeks")[Players.banned])
        // 10mo counts as 10 × 30 = 300 days.
        assertEquals(LocalDate.now().plusDays(300), row("Months")[Players.banned])
        assertEquals(LocalDate.of(2077, 12, 31), row("Forever")[Players.banned])
    }

    @Test
    fun `tickets and rating never go below 0`() {
        // Subtracting more than is held stops at 0: 0 - 5 and 500 - 600 both give 0.
        run("join Poor", "/colosseum admin tickets subtract Poor 5", "/colosseum admin rating subtract Poor 600")
        await("[console] They now have 0 tickets", "[console] Their rating is now 0")
        duel("Rich", "Broke")
        // A loss from 5 would be -5 but stays at 0.
        run("/colosseum admin rating set Broke 5", "die Broke")
        await("[Rich] You have gained # tickets!")
        assertEquals(0, row("Broke")[Players.rankedRating])
    }

    @Test
    fun `streak bonuses are chosen by streak`() {
        duel("Streaker", "Slumper")
        run("die Slumper")
        await("[Streaker] You have gained 10 ranking points!", "[Slumper] You have lost 10 ranking points!", "[Streaker] You have gained # tickets!")
        duel("Streaker", "Slumper")
        run("die Slumper")
        await("[Streaker] You have gained # tickets!")
        // The third win in a row raises the point change from 10 to 15 on both sides.
        duel("Streaker", "Slumper")
        run("die Slumper")
        await("[Streaker] You have gained 15 ranking points!", "[Slumper] You have lost 15 ranking points!", "[Streaker] You have gained # tickets!")
        assertEquals(3, row("Streaker")[Players.winningStreak])
        // The ticket gain varies, so any value from 2 to 4 on some win is accepted.
        assertEquals(true, output().any { it in (2..4).map { n -> "[Streaker] You have gained $n tickets!" } })
    }

    @Test
    fun `harmless mistakes get a message`() {
        // Each mistake must give a message rather than fail. Carol is not queued, so the list of
        // choices printed is empty.
        run("/colosseum admin ban", "/colosseum admin tickets set Someone many", "/duel queue join", "/colosseum admin nothing",
            "/colosseum admin queue remove Carol", "/nothing", "nonsense")
        await("[console] Missing argument: player", "[console] amount must be a number", "[console] Only players can run this command",
            "[console] Choose one of: rating, tickets, queue, unban, ban, checkBan", "[console] player must be one of:",
            "[console] Unknown command: /nothing", "nonsense is not online")
    }
}
