// Stand-in for the Play Games callback binder: the service answers a call through it into the
// caller's task.
package games

import android.os.Binder
import android.os.IInterface
import com.google.android.gms.tasks.TaskCompletionSource

class TaskCallbacks(@JvmField val source: TaskCompletionSource<Any?>, @JvmField val kind: Int) : Binder(), IInterface {
    override fun asBinder() = this
}
