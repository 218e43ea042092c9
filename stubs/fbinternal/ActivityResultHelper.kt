// Stand-in for the Facebook SDK's callback manager implementation, the callback registry: hands an
// activity result to the callback of its request code.
package fbinternal

import android.content.Intent

class ActivityResultHelper {
    @JvmField
    val callbacksByRequestCode: MutableMap<Int, Callback> = HashMap()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = callbacksByRequestCode[requestCode] ?: synchronized(registry) { callbacks[requestCode] } ?: return false
        return callback.onActivityResult(resultCode, data)
    }

    fun interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?): Boolean
    }

    companion object {
        @JvmField
        val registry = Any()

        @JvmField
        val callbacks: MutableMap<Int, Callback> = HashMap()
    }
}
