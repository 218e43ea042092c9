package tracking

import android.content.Context
import tracker.TrackerSdk

/** The event tracker, started with the app's dev key. */
class AnalyticsTracker(val context: Context, afDevKey: String) {
    val sdk = TrackerSdk(afDevKey)
}
