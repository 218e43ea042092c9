// Stand-in for Play Billing's internal helpers: logging, reading a service answer, null checks, first item.
package com.google.android.gms.internal.play_billing

import android.os.Bundle
import android.util.Log

object zzb {
    /** The answer's response code; a missing answer is an error (6). */
    fun zzb(bundle: Bundle?, tag: String): Int {
        if (bundle == null) {
            zzk(tag, "Unexpected null bundle received!")
            return 6
        }
        return bundle.getInt("RESPONSE_CODE")
    }

    fun zzg(bundle: Bundle?, tag: String): String = bundle?.getString("DEBUG_MESSAGE") ?: ""

    fun zzj(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun zzk(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun zzl(tag: String, message: String, e: Throwable) {
        Log.w(tag, message, e)
    }
}

object zzaa {
    fun <T> zzc(value: T?, message: String): T = value ?: throw NullPointerException(message)
}

object zzan {
    fun <T> zza(items: List<T>, default: T?): T? = items.firstOrNull() ?: default
}
