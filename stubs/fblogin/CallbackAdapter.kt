// Stand-in for the Facebook SDK's static login callback: hands a sign-in result to the manager without an app callback.
package fblogin

import U0.j_2
import android.content.Intent
import d1.E_2

class CallbackAdapter(private val manager: E_2) : j_2.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean =
        manager.onActivityResult(resultCode, data, null)
}
