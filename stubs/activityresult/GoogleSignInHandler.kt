// Stand-in for the launcher type the Google sign-in button starts its intent through.
package activityresult

import android.content.Intent

interface GoogleSignInHandler {
    fun launch(intent: Intent)
}
