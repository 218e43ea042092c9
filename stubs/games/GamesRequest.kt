// Stand-in for a Play Games call's request: the name of what is asked for.
package games

import android.os.Parcel
import android.os.Parcelable

class GamesRequest(@JvmField val name: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
