// Stand-in for Google Sign-In's storage: the saved default account, kept in the sign-in preferences.
package com.google.android.gms.auth.api.signin.internal

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class Storage private constructor(private val preferences: SharedPreferences) {
    var savedDefaultGoogleSignInAccount: GoogleSignInAccount?
        get() = preferences.getString("defaultGoogleSignInAccount", null)?.let {
            GoogleSignInAccount(it, preferences.getString("idToken", null))
        }
        set(account) {
            preferences.edit().putString("defaultGoogleSignInAccount", account?.id).putString("idToken", account?.idToken).apply()
        }

    companion object {
        /**
         * Builds a new Storage on each call, whereas Play services hands back one shared instance.
         */
        @JvmStatic
        fun getInstance(context: Context) =
            Storage(context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE))
    }
}
