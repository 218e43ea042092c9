// Stand-in for LocalBroadcastManager's receiver record: a receiver with its filter, marked dead once
// unregistered.
package broadcast

import android.content.BroadcastReceiver
import android.content.IntentFilter

class ReceiverEntry(@JvmField val filter: IntentFilter, @JvmField val receiver: BroadcastReceiver) {
    @JvmField
    @Volatile
    var dead = false
}
