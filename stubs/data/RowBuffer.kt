// Stand-in for Play services' AbstractDataBuffer: the rows of a DataHolder, released by closing it.
package data

import com.google.android.gms.common.data.DataHolder

open class RowBuffer(@JvmField val holder: DataHolder) {
    val count: Int
        get() = holder.count

    fun get(index: Int) = FreezableItem(holder, index)

    fun release() = holder.close()
}
