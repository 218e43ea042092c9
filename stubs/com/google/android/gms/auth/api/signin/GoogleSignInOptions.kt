// Stand-in for Google Sign-In's options: the scopes and settings a sign-in asks for.
package com.google.android.gms.auth.api.signin

import android.accounts.Account

class GoogleSignInOptions(
    version: Int,
    @JvmField val scopes: ArrayList<String>,
    @JvmField val account: Account?,
    idTokenRequested: Boolean,
    @JvmField val isServerAuthCodeRequested: Boolean,
    @JvmField val isForceCodeForRefreshToken: Boolean,
    @JvmField val serverClientId: String?,
    @JvmField val hostedDomain: String?,
    @JvmField val extensions: Map<Int, Any>,
    @JvmField val logSessionId: String?
) {
    companion object {
        @JvmField
        val SCOPE_EMAIL = "email"

        @JvmField
        val SCOPE_OPENID = "openid"

        @JvmField
        val SCOPE_GAMES_LITE = "https://www.googleapis.com/auth/games_lite"

        @JvmField
        val SCOPE_GAMES = "https://www.googleapis.com/auth/games"

        /** The default sign-in: the user's id and basic profile. */
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(3, arrayListOf(SCOPE_OPENID, "profile"), null, false, false, false, null, null, HashMap(), null)

        /** A copy of the extensions, by their type. */
        @JvmStatic
        fun extensionMap(extensions: Map<Int, Any>): HashMap<Int, Any> = HashMap(extensions)
    }
}
