package tracking

import android.content.Context
import tracker.TrackerSdk

/** The event tracker, started with the app's dev key; logger, sdk and client are its one SDK. */
class AnalyticsTracker(val context: Context, afDevKey: String) {
    val sdk = TrackerSdk(afDevKey)
    val logger get() = sdk
    val client get() = sdk
}
