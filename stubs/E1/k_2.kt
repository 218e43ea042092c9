// Stand-in for Google Sign-In's storage: the signed-in account (b), kept in the sign-in preferences.
package E1

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class k_2 private constructor(private val preferences: SharedPreferences) {
    var b: GoogleSignInAccount?
        get() = preferences.getString("defaultGoogleSignInAccount", null)?.let {
            GoogleSignInAccount(it, preferences.getString("idToken", null))
        }
        set(account) {
            preferences.edit().putString("defaultGoogleSignInAccount", account?.b).putString("idToken", account?.e).apply()
        }

    companion object {
        @JvmStatic
        fun a(context: Context) =
            k_2(context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE))
    }
}
