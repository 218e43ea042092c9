// Stand-in for Play services' DataBufferRef: one row of a DataHolder; freeze() copies its values out.
package data

import com.google.android.gms.common.data.DataHolder

open class FreezableItem(@JvmField val holder: DataHolder, @JvmField val row: Int) {
    fun freeze(): Map<String, Any?> = HashMap(holder.row(row))
}
