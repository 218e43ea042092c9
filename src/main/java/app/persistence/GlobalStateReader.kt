package app.persistence

import android.database.Cursor
import app.metrics.GlobalLogState

/**
 * Reads last_metrics_upload_ms into the window from then to [now]. [kind] is the caller's
 * selector; the store uses 1.
 */
class GlobalStateReader(@JvmField val kind: Int, private val now: Long) : StoreFunction {

    override fun apply(o: Any?): Any? {
        val cursor = o as Cursor
        cursor.moveToNext()
        return GlobalLogState(cursor.getLong(0), now)
    }
}
