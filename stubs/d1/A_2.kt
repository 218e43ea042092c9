// Stand-in for the Facebook SDK's registered login callback: hands the sign-in result to the manager with the app's callback.
package d1

import U0.j_2
import android.content.Intent
import fbcore.FacebookCallback

class A_2(private val manager: E_2, private val callback: FacebookCallback) : j_2.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean =
        manager.onActivityResult(resultCode, data, callback)
}
