// Stand-in for the Facebook SDK's static login callback: hands a sign-in result to the manager without an app callback.
package fblogin

import android.content.Intent
import fbinternal.ActivityResultHelper

class CallbackAdapter(private val manager: FacebookSdkManager) : ActivityResultHelper.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean =
        manager.onActivityResult(resultCode, data, null)
}
