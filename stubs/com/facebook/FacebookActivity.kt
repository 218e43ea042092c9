// Stand-in for the Facebook sign-in screen: signs in the user a caller has set, cancels otherwise.
package com.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class FacebookActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = signInUser
        if (userId == null) {
            setResult(RESULT_CANCELED)
        } else {
            // a long-lived token: 60 days
            val expires = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000
            setResult(RESULT_OK, Intent().putExtra("com.facebook.userId", userId).putExtra("com.facebook.expires", expires))
        }
        finish()
    }

    companion object {
        /** The user id that signs in; null cancels. */
        @JvmField
        var signInUser: String? = null
    }
}
