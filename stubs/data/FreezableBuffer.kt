// Stand-in for a Play services buffer of freezable rows.
package data

import com.google.android.gms.common.data.DataHolder

class FreezableBuffer(holder: DataHolder) : RowBuffer(holder)
