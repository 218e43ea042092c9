/*
 * Checks small platform helpers under Robolectric, with the main looper driven by hand so posted
 * work runs only when idle() is called. MessageHandler turns message codes into dialog button
 * clicks or a dismiss. LocalBroadcaster delivers matching intents later on the main thread.
 * ServiceClient binds, hands reply data or null to its callback, and unbinds. SavedStateRestorer
 * writes class names into saved state, and IntentResultContract launches intent-sender requests.
 * Each test builds its own fakes and asserts the order and content of what reaches them.
 */
package app.core

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Pair
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import app.state.IntentResultContract
import broadcast.LocalBroadcaster
import com.cynomex.fuhy.ui.login.DebugLoginActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.ServiceClient
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PlatformHelpersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Extra key under which the activity-result API carries launch options; the contract is
     * expected to lift it out of the fill-in intent.
     */
    private val OPTIONS = "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE"
    /**
     * Runs every message queued on the main looper, so the tests choose the point at which posted
     * work is released.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun dialogButtonsAndDismiss() {
        val events = ArrayList<Any?>()
        val dialog = object : DialogInterface {
            override fun cancel() {}
            override fun dismiss() { events += "dismissed" }
        }
        val handler = MessageHandler(dialog)
        // Codes -1 and -3 carry a click listener and arrive as clicks with that code as the
        // button, while code 2 must produce no event at all.
        for (what in intArrayOf(-1, -3, 2)) handler.obtainMessage(what, DialogInterface.OnClickListener { d, w -> events += d to w }).sendToTarget()
        // Code 1 carries the dialog itself and must dismiss it; it is sent last, so the dismissal
        // ends the expected list.
        handler.obtainMessage(1, dialog).sendToTarget()
        idle()
        assertEquals(listOf(dialog to -1, dialog to -3, "dismissed"), events)
    }

    @Test
    fun localBroadcastsReachLiveReceiversWithTheLockReleased() {
        val broadcaster = LocalBroadcaster(app)
        val got = ArrayList<String>()
        fun receiver(name: String) = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Another thread tries to take the receivers lock; if it is still alive after two
                // seconds, the lock was held during onReceive and the entry is marked locked.
                val other = thread { synchronized(broadcaster.receivers) {} }
                other.join(2000)
                got += name + ":" + intent.action + (if (other.isAlive) " locked" else "")
            }
        }
        val live = receiver("live")
        val gone = receiver("gone")
        broadcaster.registerReceiver(live, IntentFilter("a"))
        broadcaster.registerReceiver(gone, IntentFilter("a"))
        // sendBroadcast reports whether any receiver matched: true for action a, false for b,
        // which no filter names.
        assertTrue(broadcaster.sendBroadcast(Intent("a")))
        assertFalse(broadcaster.sendBroadcast(Intent("b")))
        // Unregistering after the send but before the looper runs must keep the queued broadcast
        // from reaching gone.
        broadcaster.unregisterReceiver(gone)
        // Nothing is delivered synchronously inside sendBroadcast.
        assertTrue(got.isEmpty())
        idle()
        assertEquals(listOf("live:a"), got)
    }

    @Test
    fun serviceReplyDeliversDataOrNullAndUnbinds() {
        val replyTo = ArrayList<Messenger>()
        // The fake service records each request's replyTo messenger, so the test can answer as the
        // service would.
        val service = Messenger(Handler(Looper.getMainLooper()) { replyTo += it.replyTo; true })
        val intent = Intent().setComponent(ComponentName("com.example", "com.example.Service"))
        // Makes bindService for this intent connect to the fake service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.binder)
        // Replies with message code 2 and a bundle; a non-null error type is expected to reach the
        // callback as null.
        fun reply(i: Int, error: String?) = replyTo[i].send(Message.obtain(null, 2).apply {
            data = Bundle().apply { putString("k", "v"); putString("com.facebook.platform.status.ERROR_TYPE", error) }
        })

        val results = ArrayList<Bundle?>()
        val client = ServiceClient(app, 1, 2) { results += it }
        assertTrue(client.start(intent))
        idle()
        reply(0, null)
        reply(0, "ProtocolError")
        idle()
        assertEquals("v", results[0]!!.getString("k"))
        assertNull(results[1])
        // After the replies, the client must have been unbound as a service connection.
        assertTrue(client in shadowOf(app).unboundServiceConnections)

        var calls = 0
        // The callback throws on its first reply, and the second reply must not reach it, so calls
        // stays at 1.
        assertTrue(ServiceClient(app, 1, 2) { calls++; error("crash") }.start(intent))
        idle()
        reply(1, null)
        reply(1, null)
        idle()
        assertEquals(1, calls)
    }

    @Test
    fun savedStateRestorerKinds() {
        val controller = Robolectric.buildActivity(DebugLoginActivity::class.java).setup()
        val restorer = SavedStateRestorer(controller.get().savedStateRegistry)
        @Suppress("UNCHECKED_CAST")
        (restorer.classes as MutableSet<String>).add("a.Recreated")
        val out = Bundle()
        controller.saveInstanceState(out)
        // The activity's saved state sits under this registry key; the restorer's entry and the
        // appcompat entry are read from inside it.
        val saved = out.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")!!
        assertEquals(listOf("a.Recreated"), saved.getBundle("androidx.savedstate.Restarter")!!.getStringArrayList("classes_to_restore"))
        assertTrue(saved.getBundle("androidx:appcompat")!!.isEmpty)
    }

    @Test
    fun intentSenderRequestAndPassThrough() {
        val sender = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE).intentSender
        // The fill-in intent carries an options bundle and a fragment extra; the options are
        // expected to move into the request's options.
        val fillIn = Intent().putExtra(OPTIONS, Bundle().apply { putInt("x", 1) })
            .putExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", true)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val results = ArrayList<Any?>()
        val launcher = controller.get().registerForActivityResult(IntentResultContract(0)) { results += it }
        controller.start().resume()
        // setFlags takes values 4 and mask 3, checked below in the order mask, values.
        launcher.launch(IntentSenderRequest.Builder(sender).setFillInIntent(fillIn).setFlags(4, 3).build())
        val sent = shadowOf(controller.get()).lastIntentSenderRequest
        assertSame(sender, sent.intentSender)
        assertEquals(1, sent.options.getInt("x"))
        assertFalse(fillIn.hasExtra(OPTIONS))
        // The fill-in intent is not passed on, so the sender receives null.
        assertNull(sent.fillInIntent)
        assertEquals(listOf(3, 4), listOf(sent.flagsMask, sent.flagsValues))
        val data = Intent("done")
        // Result code -1 is RESULT_OK; it must come back as an ActivityResult holding the same
        // data intent.
        shadowOf(controller.get()).callOnActivityResult(sent.requestCode, -1, data)
        val result = results.single() as ActivityResult
        assertEquals(-1, result.resultCode)
        assertSame(data, result.data)

        // A contract built with 1 passes the intent through unchanged and parses the result into a
        // code and intent pair.
        val plain = IntentResultContract(1)
        assertSame(data, plain.createIntent(app, data))
        assertEquals(Pair.create(5, data), plain.parseResult(5, data))
    }
}
