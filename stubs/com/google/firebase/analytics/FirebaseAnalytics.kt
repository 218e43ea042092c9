// Stand-in for Firebase Analytics: its measurement handle `a` keeps the events it is given.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics {
    @JvmField
    val a = Measurement()

    class Measurement {
        val events = mutableListOf<Pair<String, Bundle>>()

        fun zza(name: String, params: Bundle) {
            events.add(Pair(name, params))
        }
    }
}
