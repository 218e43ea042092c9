// Stand-in for Google Sign-In's entry point: the account in the sign-in screen's result, or null when it was cancelled.
package com.google.android.gms.auth.api.signin

import android.content.Intent

object GoogleSignIn {
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): GoogleSignInAccount? {
        val id = data?.getStringExtra("googleSignInAccount.id") ?: return null
        return GoogleSignInAccount(id, data.getStringExtra("googleSignInAccount.idToken"))
    }
}
