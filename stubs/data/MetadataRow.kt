// Stand-in for a Play Games metadata row reference.
package data

import com.google.android.gms.common.data.DataHolder

class MetadataRow(holder: DataHolder, row: Int) : FreezableItem(holder, row)
