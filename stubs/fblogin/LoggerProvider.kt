// Stand-in for the Facebook SDK's login logger: its events go to the log.
package fblogin

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

class LoggerProvider {
    fun getLogger(context: Context): LoginLogger = LoginLogger(context)

    companion object {
        @JvmField
        val INSTANCE = LoggerProvider()
    }
}

class LoginLogger(context: Context) {
    val facebookVersion: String? = try {
        context.packageManager.getPackageInfo("com.facebook.katana", 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    val eventLogger = EventLogger
}

object EventLogger {
    /**
     * This only writes to Logcat, whereas the SDK sends these events to Facebook's app events.
     */
    fun logEvent(bundle: Bundle, eventName: String) {
        Log.i("FacebookLogin", "$eventName $bundle")
    }
}
