// Stand-in for Play Games' typed data buffers (0 players, 1 events, 2 invites, 3 games): the rows
// of the holder it wraps.
package games

import com.google.android.gms.common.data.DataHolder
import data.RowBuffer

class TypedBuffer(holder: DataHolder, @JvmField val type: Int) : RowBuffer(holder)
