// Stand-in for the Facebook SDK's start-activity delegate: starts the sign-in screen through the activity's result registry.
package fblogin

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import fbcore.CallbackManagerHolder
import fbinternal.LoginType

class LoginLauncher(val owner: ComponentActivity, private val callbackManager: CallbackManagerHolder) {
    fun startActivityForResult(intent: Intent) {
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = owner.activityResultRegistry.register("facebook-login", ActivityResultContracts.StartActivityForResult()) {
            callbackManager.onActivityResult(LoginType.Login.toRequestCode(), it.resultCode, it.data)
            launcher.unregister()
        }
        launcher.launch(intent)
    }
}
