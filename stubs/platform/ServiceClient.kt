// Stand-in for the Facebook SDK's platform service client: binds a service, sends it a request whose
// reply comes back through a kind-2 MessageHandler, and hands the reply's data to a listener.
package platform

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import app.core.MessageHandler

class ServiceClient(
    context: Context,
    private val requestMessage: Int,
    @JvmField val replyMessage: Int,
    private val listener: (Bundle?) -> Unit
) : ServiceConnection {
    @JvmField
    val context: Context = context.applicationContext

    private val handler = MessageHandler(this)

    fun start(intent: Intent): Boolean = context.bindService(intent, this, Context.BIND_AUTO_CREATE)

    fun deliverResult(result: Bundle?) = listener(result)

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        val request = Message.obtain(null, requestMessage)
        request.replyTo = Messenger(handler)
        Messenger(service).send(request)
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
