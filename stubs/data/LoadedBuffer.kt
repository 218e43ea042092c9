// Stand-in for the Play Games buffer of loaded players.
package data

import com.google.android.gms.common.data.DataHolder

class LoadedBuffer(holder: DataHolder) : RowBuffer(holder)
