// Stand-in for the transport runtime's logging: a warning under the runtime's "TRuntime." tags.
package transport

import android.util.Log

object Logging {
    @JvmStatic
    fun w(tag: String, format: String, vararg args: Any?) {
        Log.w("TRuntime.$tag", String.format(format, *args))
    }
}
