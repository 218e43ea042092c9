// Stand-in for the Play Games parcel writer: a Parcelable after a presence flag, a callback as a
// binder.
package com.google.android.gms.internal.games_v2

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

object zzc {
    @JvmStatic
    fun zzc(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }

    @JvmStatic
    fun zzd(parcel: Parcel, callbacks: IInterface?) {
        parcel.writeStrongBinder(callbacks?.asBinder())
    }
}
