// Stand-in for Firebase Analytics: it keeps the events it is given.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics {
    val events = mutableListOf<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle) {
        events.add(Pair(name, params))
    }
}
