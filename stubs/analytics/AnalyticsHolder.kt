// Stand-in for the Facebook app-events logger: the holder made from a context and its client, which keeps the events it is given.
package analytics

import android.content.Context
import android.os.Bundle

@Suppress("UNUSED_PARAMETER")
class AnalyticsHolder(context: Context) {
    val client = AnalyticsClient()
}

class AnalyticsClient {
    val events = mutableListOf<Pair<String, Bundle?>>()

    fun logEvent(parameters: Bundle?, eventName: String) {
        events.add(Pair(eventName, parameters))
    }
}
