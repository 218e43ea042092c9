// Stand-in for the Google sign-in screen: signs in the account a caller has set, cancels otherwise.
package com.google.android.gms.auth.api.signin.internal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val signedIn = account
        if (signedIn == null) {
            setResult(RESULT_CANCELED)
        } else {
            val data = Intent()
                .putExtra("googleSignInAccount.id", signedIn.id)
                .putExtra("googleSignInAccount.idToken", signedIn.idToken)
            setResult(RESULT_OK, data)
        }
        finish()
    }

    companion object {
        /** The account that signs in; null cancels. */
        @JvmField
        var account: GoogleSignInAccount? = null
    }
}
