/*
 * Exercises SQLiteEventStore through DelegatingCallback, built with different arguments for each
 * job: persisting an event, reading events back from a cursor, cleaning up over-attempted events,
 * building a metrics report, storing then scheduling, and opening a task gate. Tests write through
 * the store, then read its tables with raw SQL and compare rows rendered as comma-joined text. The
 * shared store keeps payloads of up to 4 bytes inline and splits longer ones into 4-byte chunks,
 * and its database is closed after each test.
 */
package app.dispatch

import app.collect.MetricsBuilder
import app.encoding.Encoding
import app.events.EncodedPayload
import app.events.EventData
import app.events.TransportContext
import app.metrics.DropReason
import app.metrics.DroppedEventRecord
import app.metrics.LogSourceDrops
import app.metrics.MetricsReport
import app.persistence.EventStoreConfig
import app.persistence.PersistedEvent
import app.persistence.SQLiteEventStore
import app.upload.UploadScheduler
import delivery.Urgency
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventStoreDispatchTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A large first limit with a 4-byte second limit; the full-store test uses 1 as the first
     * limit instead.
     */
    private val store = SQLiteEventStore(app, config = EventStoreConfig(1_000_000, 4))
    private val ctx = TransportContext("cct", byteArrayOf(1, 2), Urgency.HIGHEST)

    /**
     * Builds an event with timestamps 1 and 2, json encoding and the text's bytes as its payload.
     */
    private fun event(name: String, bytes: String, code: Int? = null, meta: Map<String, String> = emptyMap()) =
        EventData(name, 1, 2, EncodedPayload(Encoding("json"), bytes.toByteArray()), code, meta)

    /**
     * Persists inside a transaction; the callback returns the new row id, or -1 when nothing was
     * stored.
     */
    private fun persist(e: EventData, s: SQLiteEventStore = store, c: TransportContext = ctx) =
        s.runInTransaction(DelegatingCallback(s, e, c, 3)) as Long

    /**
     * Renders each row as its columns joined by commas, with - standing for SQL null.
     */
    private fun rows(sql: String, s: SQLiteEventStore = store) = s.database().rawQuery(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString(",") { c.getString(it) ?: "-" } else null }.toList()
    }

    @After
    fun closeStore() = store.database().close()

    @Test
    fun persistStoresInlineOrChunkedWithMetadataAndReusesContexts() {
        // Four bytes fit inline along with code and metadata; ten bytes go to event_payloads as
        // chunks of 4, 4 and 2 bytes.
        val inline = persist(event("a", "abcd", 7, mapOf("k" to "v")))
        val chunked = persist(event("b", "abcdefghij"))
        val plain = TransportContext("cct", null, Urgency.HIGHEST)
        // Two events with an equal context share a single transport_contexts row.
        persist(event("c", "x"), c = plain)
        persist(event("d", "y"), c = plain)
        // The context with extras stores them encoded, and the plain context stores null.
        assertEquals(listOf("1,cct,2,0,AQI=\n", "2,cct,2,0,-"), rows("SELECT * FROM transport_contexts"))
        assertEquals(
            listOf("a,1,1,abcd,7,0", "b,1,0,,-,0", "c,2,1,x,-,0", "d,2,1,y,-,0"),
            rows("SELECT transport_name, context_id, inline, CAST(payload AS TEXT), code, num_attempts FROM events ORDER BY _id")
        )
        assertEquals(
            listOf("$chunked,1,abcd", "$chunked,2,efgh", "$chunked,3,ij"),
            rows("SELECT event_id, sequence_num, CAST(bytes AS TEXT) FROM event_payloads ORDER BY sequence_num")
        )
        assertEquals(listOf("$inline,k,v"), rows("SELECT event_id, name, value FROM event_metadata"))
    }

    @Test
    fun persistIntoAFullStoreRecordsCacheFullDropsAndInsertsNothing() {
        val full = SQLiteEventStore(app, config = EventStoreConfig(1, 4))
        // Each refused persist returns -1 and adds one drop for source a under the cache-full
        // reason, so the count reaches 2.
        assertEquals(-1L, persist(event("a", "x"), full))
        assertEquals(-1L, persist(event("a", "y"), full))
        assertEquals(listOf("a,2,2"), rows("SELECT * FROM log_event_dropped", full))
        // Nothing is inserted, not even a context row.
        assertEquals(listOf("0,0"), rows("SELECT (SELECT COUNT(*) FROM events), (SELECT COUNT(*) FROM transport_contexts)", full))
        full.database().close()
    }

    @Test
    fun readRebuildsEventsOfAContextAndThrowsOnANullTransportName() {
        // The first event is chunked and carries metadata; reading must still rebuild its full
        // payload.
        persist(event("a", "abcdefghij", null, mapOf("k" to "v")))
        persist(event("b", "ab", 3))
        persist(event("c", "cd"))
        // Clearing one event's name makes the reader throw on that row, after the two earlier rows
        // were handed over.
        store.database().execSQL("UPDATE events SET transport_name = NULL WHERE transport_name = 'c'")
        val events = ArrayList<Any?>()
        val query = "SELECT _id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline FROM events ORDER BY _id"
        assertThrows(NullPointerException::class.java) {
            // The reader adds one event per row, with the given context, until the null name
            // throws.
            SQLiteEventStore.tryWithCursor(store.database().rawQuery(query, null), DelegatingCallback(store, events, ctx, 4))
        }
        val (a, b) = events.map { it as PersistedEvent }
        assertEquals(2, events.size)
        // Read events carry the very context object passed in.
        assertSame(ctx, a.transportContext)
        assertEquals(listOf("abcdefghij", "ab"), listOf(a, b).map { String(it.event.payload.bytes) })
        assertEquals(listOf("json", "json"), listOf(a, b).map { it.event.payload.encoding.name })
        assertNull(a.event.code)
        assertEquals(3, b.event.code)
        assertEquals(listOf(1L, 2L), listOf(a.event.eventMillis, a.event.uptimeMillis))
    }

    @Test
    fun cleanUpRunsTheGivenStatementThenRecordsAndDeletesEventsAtSixteenAttempts() {
        val a = persist(event("a", "abcdefgh"))
        val b = persist(event("b", "x"))
        // Both events sit one attempt short of the limit.
        store.database().execSQL("UPDATE events SET num_attempts = 15")
        // The first statement raises only event a to 16 attempts; the second counts events at 16
        // or more by name, for the drop log.
        store.runInTransaction(
            DelegatingCallback(
                store, "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id = $a",
                "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", 2
            )
        )
        // Only b remains, and the chunked payload rows of a are deleted with it.
        assertEquals(listOf("$b,15"), rows("SELECT _id, num_attempts FROM events"))
        assertEquals(listOf("0"), rows("SELECT COUNT(*) FROM event_payloads"))
        // The drop is logged once, for source a, with count 1.
        assertEquals(listOf("a,4,1"), rows("SELECT * FROM log_event_dropped"))
    }

    @Test
    fun metricsGroupDropsBySourceAndReportWindowStorageAndNamespace() {
        // Rows are source, reason and count; reason 9 has no known value and, like 0, is reported
        // as unknown.
        store.database().execSQL("INSERT INTO log_event_dropped VALUES ('a', 2, 5), ('a', 9, 1), ('b', 6, 3), ('b', 0, 4)")
        // Ordering by source and then reason descending fixes the record order within each source.
        val report = SQLiteEventStore.tryWithCursor(
            store.database().rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped ORDER BY log_source, reason DESC", null),
            DelegatingCallback(store, LinkedHashMap<Any?, Any?>(), MetricsBuilder(), 5)
        ) as MetricsReport
        val drops = listOf(
            LogSourceDrops("a", listOf(DroppedEventRecord(1, DropReason.REASON_UNKNOWN), DroppedEventRecord(5, DropReason.CACHE_FULL))),
            LogSourceDrops("b", listOf(DroppedEventRecord(3, DropReason.SERVER_ERROR), DroppedEventRecord(4, DropReason.REASON_UNKNOWN)))
        )
        assertEquals(drops, report.sourceDrops)
        val window = report.globalState!!
        // The window start is positive and not after its end.
        assertTrue(window.startMs in 1..window.endMs)
        val storage = report.storage!!.state
        // The current size is page count times page size; the maximum is 10 MiB.
        assertEquals(listOf(rows("PRAGMA page_count")[0].toLong() * rows("PRAGMA page_size")[0].toLong(), 10L * 1024 * 1024),
            listOf(storage.currentBytes, storage.maxBytes))
        assertEquals(app.packageName, report.appNamespace)
    }

    @Test
    fun callStoresTheEventThenSchedulesItsContextOnce() {
        val scheduler = UploadScheduler(store)
        // Stores the event, then schedules an upload for its context exactly once.
        DelegatingCallback(scheduler, ctx, event("a", "xy"), 0).call()
        assertEquals(listOf("a,xy"), rows("SELECT transport_name, CAST(payload AS TEXT) FROM events"))
        assertEquals(mapOf(ctx to 1), scheduler.workScheduler.pending)
    }

    @Test
    fun performOpensTheGateAndRunsTheTaskUnlessARunnableIsPending() {
        val ran = ArrayList<String>()
        val gate = TaskGate()
        // The gate is opened before the task runs, so the task sees it open.
        DelegatingCallback(gate, Runnable { ran += "task after open: ${gate.isOpen}" }).perform()
        val closed = TaskGate()
        // When a pending runnable is given, only that runnable runs and the gate stays closed.
        DelegatingCallback(Runnable { ran += "pending" }, Runnable { ran += "task" }, closed, 0).perform()
        assertEquals(listOf("task after open: true", "pending"), ran)
        assertFalse(closed.isOpen)
    }
}
