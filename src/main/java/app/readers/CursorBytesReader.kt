package app.readers

import android.database.Cursor
import app.persistence.StoreFunction
import java.io.ByteArrayOutputStream

/** Joins the blobs of the cursor's first column, in row order. [kind] is the caller's selector; the store uses 8. */
class CursorBytesReader(@JvmField val kind: Int) : StoreFunction {

    override fun apply(o: Any?): Any? {
        val cursor = o as Cursor
        val out = ByteArrayOutputStream()
        while (cursor.moveToNext()) {
            out.write(cursor.getBlob(0))
        }
        return out.toByteArray()
    }
}
