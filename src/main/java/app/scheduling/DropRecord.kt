/*
 * Upserts a drop count: the first record for a (log source, reason) pair inserts a row, and later
 * ones add to it, e.g. 3 then 2 leaves 5.
 */
package app.scheduling

import android.database.sqlite.SQLiteDatabase
import app.metrics.DropReason
import app.persistence.StoreFunction

/** Adds [count] dropped events of [logSource] for [reason] to log_event_dropped. */
class DropRecord(private val count: Long, private val logSource: String, private val reason: DropReason) : StoreFunction {

    /**
     * The reason is stored by ordinal, so reordering DropReason changes the stored codes.
     */
    override fun apply(o: Any?): Any? {
        (o as SQLiteDatabase).execSQL(
            "INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason) " +
                "DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
            arrayOf<Any>(logSource, reason.ordinal, count)
        )
        return null
    }
}
