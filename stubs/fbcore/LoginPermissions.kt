// Stand-in for the Facebook SDK's settings: the application context and the application id from the manifest.
package fbcore

import android.app.ActivityThread
import android.content.Context
import android.content.pm.PackageManager

object LoginPermissions {
    @JvmStatic
    fun getApplicationContext(): Context = ActivityThread.currentApplication()

    @JvmStatic
    fun getApplicationId(): String {
        val context = getApplicationContext()
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData.getString("com.facebook.sdk.ApplicationId")!!
    }
}
