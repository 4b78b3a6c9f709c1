/*
 * Keeps one player's duel invites as a set of UUIDs in memory, mirrored to rows in the
 * PlayerInvites table for that player. The constructor loads the stored rows once. After that,
 * reads come only from memory, and each change updates memory first. Then, inside its own
 * transaction, it deletes or inserts rows to match.
 */
package com.meldero.colosseum.helpers

import com.meldero.colosseum.colosseum
import com.meldero.colosseum.database.PlayerInvites
import org.bukkit.OfflinePlayer
import org.jetbrains.exposed.sql.SqlExpressionBuilder.eq
import org.jetbrains.exposed.sql.SqlExpressionBuilder.inList
import org.jetbrains.exposed.sql.SqlExpressionBuilder.notInList
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.deleteWhere
import org.jetbrains.exposed.sql.insert
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.UUID

class DuelInvitesSet(private val player: OfflinePlayer): MutableSet<UUID> {
	private val set: MutableSet<UUID> = mutableSetOf()

	init {
		transaction(colosseum.db) {
			// Fetches every invite UUID stored for this player; if the same UUID appears in more
			// than one row, the set keeps it once.
			val inviteUUIDs = PlayerInvites.select { PlayerInvites.playerUUID eq player.uniqueId }.map { it[PlayerInvites.inviteUUID] }
			set.addAll(inviteUUIDs)
		}
	}

	override fun clear() {
		set.clear()
		transaction(colosseum.db) {
			// Deletes all of this player's rows, even when the in-memory set was already empty.
			PlayerInvites.deleteWhere { playerUUID eq player.uniqueId }
		}
	}

	override val size: Int get() = set.size

	override fun add(element: UUID): Boolean {
		// Inserts a row only when the set reports a new element, so adding a UUID that is already
		// present writes nothing.
		return set.add(element).also {
			if (it) {
				transaction(colosseum.db) {
					PlayerInvites.insert {
						it[playerUUID] = player.uniqueId
						it[inviteUUID] = element
					}
				}
			}
		}
	}

	override fun addAll(elements: Collection<UUID>): Boolean {
		return set.addAll(elements).also {
			if (it) {
				transaction(colosseum.db) {
					for (uuid in elements) {
						PlayerInvites.insert {
							it[playerUUID] = player.uniqueId
							it[inviteUUID] = uuid
						}
					}
				}
			}
		}
	}

	/**
	 * Answers from memory alone, without running a query.
	 */
	override operator fun contains(element: UUID): Boolean {
		return set.contains(element)
	}

	override fun containsAll(elements: Collection<UUID>): Boolean {
		return set.containsAll(elements)
	}

	override fun isEmpty(): Boolean {
		return set.isEmpty()
	}

	override fun iterator(): MutableIterator<UUID> {
		return set.iterator()
	}

	override fun remove(element: UUID): Boolean {
		return set.remove(element).also {
			if (it) {
				transaction(colosseum.db) {
					PlayerInvites.deleteWhere { (playerUUID eq player.uniqueId) and (inviteUUID eq element) }
				}
			}
		}
	}

	override fun removeAll(elements: Collection<UUID>): Boolean {
		// The database delete runs only when at least one element was actually removed from
		// memory.
		return set.removeAll(elements.toSet()).also {
			if (it) {
				transaction(colosseum.db) {
					PlayerInvites.deleteWhere { (playerUUID eq player.uniqueId) and (inviteUUID inList elements) }
				}
			}
		}
	}

	override fun retainAll(elements: Collection<UUID>): Boolean {
		// Example: with the set holding a, b and c, retainAll([a]) drops b and c and returns true,
		// so the delete below runs.
		return set.retainAll(elements.toSet()).also {
			if (it) {
				transaction(colosseum.db) {
					// Drop every stored invite of this player that is not kept
					PlayerInvites.deleteWhere { (playerUUID eq player.uniqueId) and (inviteUUID notInList elements) }
				}
			}
		}
	}
}
