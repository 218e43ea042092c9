// Stand-in for the Facebook SDK's callback registry: hands an activity result to the callback of its request code.
package U0

import android.content.Intent

class j_2 {
    @JvmField
    val a: MutableMap<Int, Callback> = HashMap()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val callback = a[requestCode] ?: synchronized(registry) { callbacks[requestCode] } ?: return false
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
