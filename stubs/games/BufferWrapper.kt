// Stand-in for a Play Games buffer that wraps another buffer.
package games

import data.RowBuffer

class BufferWrapper(@JvmField val buffer: RowBuffer)
