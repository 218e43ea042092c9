// Stand-in for the Facebook SDK's crash shield: an object whose code threw is marked as crashing,
// and callers skip it from then on.
package crashshield

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    private val crashing: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun isObjectCrashing(o: Any): Boolean = synchronized(crashing) { o in crashing }

    @JvmStatic
    fun handleThrowable(o: Any, e: Throwable) {
        synchronized(crashing) { crashing.add(o) }
        Log.w("CrashShield", "${o.javaClass.name} is disabled after a crash", e)
    }
}
