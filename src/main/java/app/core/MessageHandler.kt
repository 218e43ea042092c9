/*
 * Runs one of three message behaviours chosen by the constructor through kind. The target field
 * holds the object that behaviour acts on. Kind 0 serves a dialog, kind 1 drains a
 * LocalBroadcaster's pending broadcasts to their receivers, and kind 2 passes a service reply to a
 * ServiceClient and then unbinds it. handleMessage reads kind on every message and casts target
 * back to match, so each constructor sets both together.
 */
package app.core

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import java.lang.ref.WeakReference

import broadcast.LocalBroadcaster
import broadcast.ReceiverEntry
import platform.ServiceClient
import crashshield.CrashShield
import widget.BroadcastEntry

class MessageHandler : Handler {
    override fun handleMessage(message: Message) {
        when (kind) {
            0 -> {
                val what = message.what
                // A what of BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL is a button click
                // forwarded to the listener in obj, and a what of 1 dismisses the dialog in obj;
                // other values are ignored. The dialog is held weakly, so once it is collected the
                // listener receives null.
                if (what != DialogInterface.BUTTON_NEUTRAL && what != DialogInterface.BUTTON_NEGATIVE && what != DialogInterface.BUTTON_POSITIVE) {
                    if (what == 1) {
                        (message.obj as DialogInterface).dismiss()
                    }
                } else {
                    (message.obj as DialogInterface.OnClickListener).onClick(
                        (target as WeakReference<*>).get() as DialogInterface?,
                        message.what
                    )
                }
                return
            }
            1 -> {
                // For kind 1, only what 1 starts delivery; any other what goes straight to the
                // base Handler.
                if (message.what == 1) {
                    val manager = target as LocalBroadcaster
                    // Drain pending broadcasts until none are left.
                    while (true) {
                        val size: Int
                        val records: Array<BroadcastEntry?>
                        // The pending list is copied and cleared while the receivers lock is held,
                        // and receivers are called after it is released. So onReceive never runs
                        // under that lock, and broadcasts queued during delivery are handled by
                        // the next pass of the loop.
                        synchronized(manager.receivers) {
                            size = manager.pendingBroadcasts.size
                            // An empty queue returns from handleMessage directly, so for what 1
                            // the super call below is never reached.
                            if (size <= 0) return
                            records = arrayOfNulls(size)
                            manager.pendingBroadcasts.toArray(records)
                            manager.pendingBroadcasts.clear()
                        }
                        for (i in 0 until size) {
                            val record = records[i]!!
                            val receiverCount = (record.receivers as ArrayList<*>).size
                            for (j in 0 until receiverCount) {
                                val entry = (record.receivers as ArrayList<*>).get(j) as ReceiverEntry
                                // Receivers marked dead are skipped here but are not removed from
                                // the record.
                                if (!entry.dead) {
                                    entry.receiver.onReceive(manager.appContext, record.intent as Intent)
                                }
                            }
                        }
                    }
                }
                super.handleMessage(message)
                return
            }
            else -> {
                // A handler that CrashShield reports as crashing drops the message, and any
                // Throwable raised while handling goes to CrashShield.handleThrowable instead of
                // reaching the looper.
                if (!CrashShield.isObjectCrashing(this)) {
                    try {
                        if (!CrashShield.isObjectCrashing(this)) {
                            try {
                                val client = target as ServiceClient
                                // Only a message whose what equals the client's replyMessage is
                                // handled; all others are ignored.
                                if (message.what == client.replyMessage) {
                                    val data = message.data
                                    // A reply whose data carries the error-type key delivers null
                                    // in place of the bundle.
                                    if (data.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                                        client.deliverResult(null)
                                    } else {
                                        client.deliverResult(data)
                                    }
                                    // The client is unbound after the first matching reply; an
                                    // IllegalArgumentException, which unbindService raises for a
                                    // connection that is not bound, is swallowed.
                                    try {
                                        client.context.unbindService(client)
                                    } catch (e: IllegalArgumentException) {
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(this, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(this, e)
                    }
                }
                return
            }
        }
    }

    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(obj: DialogInterface?) : super() {
        kind = 0
        target = WeakReference(obj)
    }

    /**
     * Kind 1 runs on the given looper; the other constructors use Handler's no-argument form,
     * which binds to the looper of the thread creating the handler.
     */
    constructor(obj: LocalBroadcaster?, looper: Looper) : super(looper) {
        kind = 1
        target = obj
    }

    constructor(obj: ServiceClient?) : super() {
        kind = 2
        target = obj
    }
}
