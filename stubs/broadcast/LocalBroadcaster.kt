// Stand-in for AndroidX LocalBroadcastManager: in-process broadcasts, queued and delivered on the
// main looper by a kind-1 MessageHandler.
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.core.MessageHandler
import widget.BroadcastEntry

class LocalBroadcaster(context: Context) {
    @JvmField
    val appContext: Context = context.applicationContext

    @JvmField
    val receivers = HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>>()

    @JvmField
    val pendingBroadcasts = ArrayList<BroadcastEntry>()

    private val actions = HashMap<String, ArrayList<ReceiverEntry>>()
    private val handler = MessageHandler(this, context.mainLooper)

    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        synchronized(receivers) {
            val entry = ReceiverEntry(filter, receiver)
            receivers.getOrPut(receiver) { ArrayList() }.add(entry)
            for (action in filter.actionsIterator()) {
                actions.getOrPut(action) { ArrayList() }.add(entry)
            }
        }
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        synchronized(receivers) {
            for (entry in receivers.remove(receiver) ?: return) {
                entry.dead = true
                for (action in entry.filter.actionsIterator()) {
                    actions[action]?.remove(entry)
                }
            }
        }
    }

    /** Queues the intent for the receivers whose filters match it; false when none do. */
    fun sendBroadcast(intent: Intent): Boolean = synchronized(receivers) {
        // Matching passes resolve as false, so a content URI's MIME type is never looked up and
        // typed filters see only an explicit type, whereas LocalBroadcastManager resolves the type
        // through the content resolver.
        val matched = actions[intent.action ?: return false].orEmpty()
            .filter { it.filter.match(appContext.contentResolver, intent, false, "LocalBroadcaster") >= 0 }
        if (matched.isEmpty()) return false
        pendingBroadcasts.add(BroadcastEntry(intent, ArrayList(matched)))
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1)
        }
        true
    }
}
