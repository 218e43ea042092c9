// Stand-in for Play Games' player row reference.
package games

import com.google.android.gms.common.data.DataHolder
import data.FreezableItem

class PlayerRow(holder: DataHolder, row: Int) : FreezableItem(holder, row)
