// Stand-in for Play Games' snapshot metadata row reference.
package snapshots

import com.google.android.gms.common.data.DataHolder
import data.FreezableItem

class SnapshotMetadataRow(holder: DataHolder, row: Int) : FreezableItem(holder, row)
