// Stand-in for the Facebook SDK's registered login callback: hands the sign-in result to the manager with the app's callback.
package fblogin

import android.content.Intent
import fbcore.FacebookCallback
import fbinternal.ActivityResultHelper

class LoginManagerCallback(private val manager: FacebookSdkManager, private val callback: FacebookCallback) : ActivityResultHelper.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean =
        manager.onActivityResult(resultCode, data, callback)
}
