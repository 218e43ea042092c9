// Stand-in for a Play Games result that pairs an item (the frozen first row of one holder) with a buffer over another.
package games

import data.RowBuffer

class BufferWrapper(@JvmField val item: Map<String, Any?>?, @JvmField val buffer: RowBuffer)
