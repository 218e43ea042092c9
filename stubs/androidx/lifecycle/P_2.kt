// Stand-in for obfuscated androidx helpers gathered under one name: h finds a child view by id
// (ViewBindings), e logs a warning (the transport runtime's Logging).
package androidx.lifecycle

import android.util.Log
import android.view.View

object P_2 {
    @JvmStatic
    fun <T : View> h(view: View, id: Int): T? = view.findViewById(id)

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any?) {
        Log.w("TRuntime.$tag", String.format(format, *args))
    }
}
