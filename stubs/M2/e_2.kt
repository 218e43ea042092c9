// Stand-in for the Facebook SDK's access token: expiry (a) and user id (q); the current one is kept in the SDK's preferences.
package M2

import android.content.Context
import fbcore.LoginPermissions
import java.util.Date

class e_2(@JvmField val a: Date, @JvmField val q: String) {
    companion object {
        private fun preferences() = LoginPermissions.getApplicationContext()
            .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)

        @JvmStatic
        fun g(): e_2? {
            val preferences = preferences()
            val userId = preferences.getString("userId", null) ?: return null
            return e_2(Date(preferences.getLong("expires", 0)), userId)
        }

        @JvmStatic
        fun setCurrentAccessToken(token: e_2) {
            preferences().edit().putString("userId", token.q).putLong("expires", token.a.time).apply()
        }
    }
}
