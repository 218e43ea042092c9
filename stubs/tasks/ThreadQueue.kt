// Stand-in for a single-thread task runner over a Handler, with the handle of its native runner.
package tasks

import android.os.Handler

class ThreadQueue(@JvmField val taskType: Int, handler: Handler?) : PostingQueue {
    @JvmField
    val handler: Handler = handler!!

    @JvmField
    val lock = Any()

    /** 0 until the native runner is bound to the handler's thread. */
    @JvmField
    var nativeHandle = 0L

    /** Binds the native runner once the handler's thread is running. */
    fun ensureNative() {
        val thread = handler.looper.thread
        if (nativeHandle == 0L && thread.isAlive) {
            nativeHandle = J.N.bind(thread)
        }
    }

    override fun post(task: Runnable) {
        handler.post(task)
    }
}
