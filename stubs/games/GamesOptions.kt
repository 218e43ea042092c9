// Stand-in for Play Games' client options: the account the call is made for.
package games

import android.os.Parcel
import android.os.Parcelable

class GamesOptions(@JvmField val accountName: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountName)
    }
}
