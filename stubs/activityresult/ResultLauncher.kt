// Stand-in for androidx.activity's obfuscated result launcher: a(input) launches the registered
// contract; it is also the GoogleSignInHandler that the Google button launches through.
package activityresult

import android.content.Intent

class ResultLauncher(private val start: (Any?) -> Unit) : GoogleSignInHandler {
    fun a(input: Any?) = start(input)

    override fun launch(intent: Intent) = a(intent)
}
