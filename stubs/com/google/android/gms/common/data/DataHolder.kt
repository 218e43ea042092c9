// Stand-in for Play services' DataHolder: the status, metadata and rows the games service sends
// back, readable until closed.
package com.google.android.gms.common.data

import android.os.Bundle
import java.io.Closeable

class DataHolder(@JvmField val statusCode: Int, @JvmField val metadata: Bundle?, private val rows: List<Map<String, Any?>>) : Closeable {
    @JvmField
    val count = rows.size

    var isClosed = false
        private set

    fun row(index: Int): Map<String, Any?> {
        check(!isClosed) { "Buffer is closed" }
        return rows[index]
    }

    override fun close() {
        isClosed = true
    }
}
