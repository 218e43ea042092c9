// Stand-in for the Play Games service proxy base: a call's parcel is kept with its code instead of
// being sent to the service, so it can be read back.
package com.google.android.gms.internal.games_v2

import android.os.Parcel

open class zza(private val descriptor: String) {
    @JvmField
    val sent = ArrayList<Pair<Int, Parcel>>()

    fun zza(): Parcel {
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(descriptor)
        return parcel
    }

    fun zzc(code: Int, parcel: Parcel) {
        sent.add(code to parcel)
    }
}
