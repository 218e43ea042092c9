/*
 * Completes TaskCompletionSource tasks through DataHolderCallback and TaskResultCallback, and
 * checks success, failure code, result type and whether each DataHolder was closed. The number
 * passed with each callback selects which methods complete the task; holder builds a DataHolder
 * with a status code and one id row per argument, and code and data read a failed or successful
 * task back.
 */
package games.callbacks

import achievements.AchievementItem
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.data.DataHolder
import com.google.android.gms.games.PlayerEntity
import com.google.android.gms.tasks.TaskCompletionSource
import conflict.ConflictData
import contents.ContentsHandle
import data.LoadedBuffer
import data.MetadataItem
import games.BufferWrapper
import games.StatusException
import games.TypedBuffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import outcome.ResultPair
import result.DataResult
import snapshots.SnapshotEntry

@RunWith(RobolectricTestRunner::class)
class GamesCallbacksTest {
    private fun holder(status: Int, vararg ids: String) = DataHolder(status, null, ids.map { mapOf("id" to it) })
    private fun task(call: (TaskCompletionSource<Any?>) -> Unit) = TaskCompletionSource<Any?>().also(call).task
    /**
     * Casts the task's exception to StatusException, so it fails when the task succeeded or has
     * not completed.
     */
    private fun code(call: (TaskCompletionSource<Any?>) -> Unit) = (task(call).exception as StatusException).status.statusCode
    private fun data(call: (TaskCompletionSource<Any?>) -> Unit) = task(call).result as DataResult

    @Test
    fun kindsCompleteOnlyInTheirOwnMethodByStatus() {
        val h = holder(3, "p1")
        // With 1, the metadata and pair methods leave the task incomplete, while onRelay below
        // completes it.
        val players = task { DataHolderCallback(ResultSource(), it, 1).run { onMetadataLoaded(h); onPairLoaded(h, h) } }
        assertFalse(players.isComplete)
        // Status 3 still succeeds but marks the result stale, and its buffer holds the row p1.
        val stale = data { DataHolderCallback(ResultSource(), it, 1).onRelay(h) }
        assertTrue(stale.isStale)
        assertEquals("p1", (stale.value as TypedBuffer).get(0).freeze()["id"])
        // For 10003 and 7 the player load fails with that very code and closes the holder.
        for (status in intArrayOf(10003, 7)) {
            val failed = holder(status)
            assertEquals(status, code { DataHolderCallback(ResultSource(), it, 1).onPlayerLoaded(failed) })
            assertTrue(failed.isClosed)
        }
        val first = holder(7, "a")
        val second = holder(0, "b", "c")
        // With 0, the first holder's status 7 does not fail the pair: the buffer comes from the
        // second holder's two rows, the item from the first holder's row, and only the first
        // holder is closed.
        val pair = data { DataHolderCallback(ResultSource(), it, 0).onPairLoaded(first, second) }
        assertEquals(2, (pair.value as BufferWrapper).buffer.count)
        assertEquals("a", (pair.value as BufferWrapper).item!!["id"])
        assertTrue(first.isClosed)
        assertFalse(second.isClosed)
    }

    @Test
    fun codeAndIdResults() {
        // With 6, code 3003 yields true and code 5 fails with 5; with 7, 3003 still succeeds; id
        // and status results succeed only on status 0.
        assertEquals(true, task { TaskResultCallback(6, it).onCodeResult(3003) }.result)
        assertTrue(task { TaskResultCallback(7, it).onCodeResult(3003) }.isSuccessful)
        assertEquals(5, code { TaskResultCallback(6, it).onCodeResult(5) })
        assertEquals("id1", task { TaskResultCallback(10, it).onIdResult(0, "id1") }.result)
        assertEquals(3003, code { TaskResultCallback(10, it).onIdResult(3003, "id1") })
        assertEquals("s", task { TaskResultCallback(12, it).onStatusResult(Status(0, null, null, null), "s") }.result)
        assertEquals(8, code { TaskResultCallback(12, it).onStatusResult(Status(8, null, null, null), "s") })
    }

    @Test
    fun snapshotsLoadedConflictsAndStatus4002() {
        val c = List(3) { ContentsHandle() }
        val one = holder(0, "save")
        // One row becomes a SnapshotEntry with that row's metadata and the given contents, and the
        // holder is closed.
        val entry = (task { TaskResultCallback(5, it).onMatchLoaded(one, c[0]) }.result as ResultPair).data as SnapshotEntry
        assertEquals("save", entry.metadata!!.values["id"])
        assertSame(c[0], entry.contents.handle)
        assertTrue(one.isClosed)
        val two = holder(0, "mine", "theirs")
        // Two rows make a conflict: the second row is the conflicting snapshot, the three contents
        // go to snapshot, conflicting snapshot and resolution in order, and the holder is closed.
        val conflict = (task { TaskResultCallback(5, it).onSnapshotsLoaded(two, "c1", c[0], c[1], c[2]) }.result as ResultPair).conflict as ConflictData
        assertEquals("theirs", conflict.conflictingSnapshot.metadata!!.values["id"])
        assertEquals(listOf(c[0], c[1], c[2]), listOf(conflict.snapshot, conflict.conflictingSnapshot).map { it.contents.handle } + conflict.resolutionContents.handle)
        assertTrue(two.isClosed)
        // A null resolution contents turns the conflict result into null.
        assertNull(task { TaskResultCallback(5, it).onSnapshotsLoaded(holder(0, "a", "b"), "c1", c[0], c[1], null) }.result)
        assertEquals(4002, code { TaskResultCallback(5, it).onMatchLoaded(holder(4002, "save"), c[0]) })
    }

    @Test
    fun rowLoadsReadRowZeroAndCloseAsWritten() {
        val h = holder(0, "m0", "m1")
        // Row 0 is read and the holder is closed; a holder with no rows gives a null value.
        assertEquals("m0", (data { DataHolderCallback(ResultSource(), it, 2).onMetadataLoaded(h) }.value as MetadataItem).values["id"])
        assertTrue(h.isClosed)
        assertNull(data { DataHolderCallback(ResultSource(), it, 2).onMetadataLoaded(holder(3)) }.value)
        assertEquals("a0", (data { TaskResultCallback(2, it).onAchievementsLoaded(holder(0, "a0")) }.value as AchievementItem).values["id"])
        // A player load with status 3 still returns row 0, but a leaderboard load with status 3
        // fails with 3.
        assertEquals("p0", (data { TaskResultCallback(3, it).onPlayerLoaded(holder(3, "p0")) }.value as PlayerEntity).values["id"])
        assertEquals("p0", (task { TaskResultCallback(4, it).onPlayersLoaded(holder(0, "p0", "p1")) }.result as LoadedBuffer).get(0).freeze()["id"])
        assertEquals(3, code { TaskResultCallback(9, it).onLeaderboardLoaded(holder(3, "l0")) })
    }

    @Test
    fun playerSourceGetsSuccessStatus() {
        val source = PlayerSource()
        // A code result of 0 leaves the player source without a result; only onSuccess sets a
        // successful status.
        TaskResultCallback(source).onCodeResult(0)
        assertNull(source.result)
        TaskResultCallback(source).onSuccess()
        assertTrue(source.result!!.isSuccess)
    }
}
