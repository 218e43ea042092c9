/*
 * Keeps pending events in one SQLite database. The helper opens it lazily through database(). Each
 * step is a StoreFunction that runInTransaction commits only when the step returns normally.
 * getTransportContextId finds the row of a context.
 */
package app.persistence

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64
import androidx.core.util.Supplier
import app.encoding.Encoding
import app.events.TransportContext
import app.priority.PriorityCodes
import app.time.Clock

/** SQLite store of events waiting for upload, their payload chunks and metadata, and drop counts. */
class SQLiteEventStore(
    context: Context,
    @JvmField val clock: Clock = Clock(),
    @JvmField val config: EventStoreConfig = EventStoreConfig.DEFAULT,
    @JvmField val namespaceProvider: Supplier<String> = Supplier { context.packageName },
) {
    private val helper = object : SQLiteOpenHelper(context, "events.db", null, 1) {
        // Foreign keys are off by default in SQLite; without this the ON DELETE CASCADE clauses
        // would not remove an event's payload chunks and metadata.
        override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)

        override fun onCreate(db: SQLiteDatabase) {
            SCHEMA.forEach(db::execSQL)
            // Seeds the single state row with the creation time, so the first window that
            // GlobalStateReader builds starts when the database was made.
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf(clock.now()))
        }

        // Only schema version 1 exists, so there is nothing to migrate.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    // The first call opens or creates events.db, and that is when onCreate runs.
    fun database(): SQLiteDatabase = helper.writableDatabase

    /** Runs [function] on the database in a transaction that commits when it returns. */
    fun runInTransaction(function: StoreFunction): Any? {
        val db = database()
        db.beginTransaction()
        try {
            val result = function.apply(db)
            // If apply throws, this is skipped and endTransaction rolls back, so a step never
            // leaves half its writes.
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        @JvmField
        val DEFAULT_ENCODING = Encoding("proto")

        /**
         * The (log_source, reason) key of log_event_dropped is what the upsert in DropRecord
         * conflicts on.
         */
        private val SCHEMA = arrayOf(
            "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, " +
                "next_request_ms INTEGER, extras TEXT)",
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT, timestamp_ms INTEGER, " +
                "uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, num_attempts INTEGER, inline BOOLEAN)",
            "CREATE TABLE event_payloads (sequence_num INTEGER, event_id INTEGER REFERENCES events(_id) ON DELETE CASCADE, " +
                "bytes BLOB, PRIMARY KEY (sequence_num, event_id))",
            "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER REFERENCES events(_id) ON DELETE CASCADE, " +
                "name TEXT, value TEXT)",
            "CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER, " +
                "PRIMARY KEY (log_source, reason))",
            "CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)",
        )

        /** Hands [cursor] to [function] and closes it. */
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, function: StoreFunction): Any? = cursor.use { function.apply(it) }

        /** The row id of [context] in transport_contexts, or null when it has no row. */
        @JvmStatic
        fun getTransportContextId(db: SQLiteDatabase, context: TransportContext): Long? {
            // Priority is compared as its ordinal text; a null priority throws from
            // PriorityCodes.toCode.
            val args = arrayListOf(context.backendName, PriorityCodes.toCode(context.priority).toString())
            val extras = context.extras
            var where = "backend_name = ? AND priority = ? AND extras "
            // In SQL, = never matches NULL, so a context without extras needs IS NULL; other
            // extras match only in the same Base64 form.
            if (extras == null) {
                where += "IS NULL"
            } else {
                where += "= ?"
                args.add(Base64.encodeToString(extras, Base64.DEFAULT))
            }
            // Only the first matching row's id is returned, and use closes the cursor.
            return db.query("transport_contexts", arrayOf("_id"), where, args.toTypedArray(), null, null, null)
                .use { if (it.moveToNext()) it.getLong(0) else null }
        }
    }
}
