// Stand-in for the Facebook SDK's access token: its expiry and user id; the current one is kept in the SDK's preferences.
package com.facebook

import android.content.Context
import fbcore.LoginPermissions
import java.util.Date

class AccessToken(@JvmField val expires: Date, @JvmField val userId: String) {
    companion object {
        private fun preferences() = LoginPermissions.getApplicationContext()
            .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? {
            val preferences = preferences()
            val userId = preferences.getString("userId", null) ?: return null
            return AccessToken(Date(preferences.getLong("expires", 0)), userId)
        }

        @JvmStatic
        fun setCurrentAccessToken(token: AccessToken) {
            preferences().edit().putString("userId", token.userId).putLong("expires", token.expires.time).apply()
        }
    }
}
