// Stand-in for the install/event tracker SDK: started with the app's dev key, it keeps the events it is given.
package tracker

import android.content.Context

class TrackerSdk(val devKey: String) {
    val events = mutableListOf<Pair<String, Map<String, Any>>>()

    @Suppress("UNUSED_PARAMETER")
    fun logEvent(context: Context, name: String, values: Map<String, Any>) {
        events.add(Pair(name, values))
    }
}
