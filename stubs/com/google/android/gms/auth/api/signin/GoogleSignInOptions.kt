// Stand-in for Google Sign-In's options: the scopes and settings a sign-in asks for.
package com.google.android.gms.auth.api.signin

import android.accounts.Account

class GoogleSignInOptions(
    version: Int,
    @JvmField val b: ArrayList<String>,
    @JvmField val c: Account?,
    idTokenRequested: Boolean,
    @JvmField val e: Boolean,
    @JvmField val f: Boolean,
    @JvmField val i: String?,
    @JvmField val p: String?,
    @JvmField val q: Map<Int, Any>,
    @JvmField val r: String?
) {
    companion object {
        @JvmField
        val t = "email"

        @JvmField
        val u = "openid"

        @JvmField
        val v = "https://www.googleapis.com/auth/games_lite"

        @JvmField
        val w = "https://www.googleapis.com/auth/games"

        /** The default sign-in: the user's id and basic profile. */
        @JvmField
        val s = GoogleSignInOptions(3, arrayListOf(u, "profile"), null, false, false, false, null, null, HashMap(), null)

        @JvmStatic
        fun J0(extensions: Map<Int, Any>): HashMap<Int, Any> = HashMap(extensions)
    }
}
