// Stand-in for Play Games' achievement row reference.
package achievements

import com.google.android.gms.common.data.DataHolder
import data.FreezableItem

class AchievementRow(holder: DataHolder, row: Int) : FreezableItem(holder, row)
