// Stand-in for LocalBroadcastManager's broadcast record: an intent and the receivers it matched.
package widget

import android.content.Intent
import broadcast.ReceiverEntry

class BroadcastEntry(@JvmField val intent: Intent, @JvmField val receivers: ArrayList<ReceiverEntry>)
