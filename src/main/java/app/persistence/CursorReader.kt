package app.persistence

import android.database.Cursor
import app.metrics.DropReason
import app.scheduling.DropRecord

/**
 * Reads (count, transport_name) rows of events that reached the retry limit and records them as
 * MAX_RETRIES_REACHED drops. [kind] is the caller's selector; the store uses 2.
 */
class CursorReader(private val store: SQLiteEventStore, @JvmField val kind: Int) : StoreFunction {

    override fun apply(o: Any?): Any? {
        val cursor = o as Cursor
        while (cursor.moveToNext()) {
            store.runInTransaction(DropRecord(cursor.getLong(0), cursor.getString(1), DropReason.MAX_RETRIES_REACHED))
        }
        return null
    }
}
