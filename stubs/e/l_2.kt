// Stand-in for androidx.activity's obfuscated IntentSenderRequest: the IntentSender to launch, its
// fill-in intent, flags mask and flag values.
package e

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class l_2(@JvmField val a: IntentSender, @JvmField val b: Intent?, @JvmField val c: Int, @JvmField val d: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(a, flags)
        dest.writeParcelable(b, flags)
        dest.writeInt(c)
        dest.writeInt(d)
    }

    companion object CREATOR : Parcelable.Creator<l_2> {
        override fun createFromParcel(source: Parcel) = l_2(
            source.readParcelable(IntentSender::class.java.classLoader)!!,
            source.readParcelable(Intent::class.java.classLoader),
            source.readInt(),
            source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<l_2>(size)
    }
}
