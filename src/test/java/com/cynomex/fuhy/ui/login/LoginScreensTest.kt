/*
 * Runs the login screens under Robolectric and checks the result each hands back: a RESULT_OK
 * intent whose URL carries the account, a time and an MD5 sign, plus USER_ID, after which the
 * screen finishes with loading hidden. DebugLoginActivity takes a typed name; SdkLoginActivity
 * starts the Facebook or Google sign-in screen for a result, and answer feeds that screen's result
 * back. The before method clears the static answers those sign-in screens give, and an account
 * saved earlier in a test changes what SdkLoginActivity does at start.
 */
package com.cynomex.fuhy.ui.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.Group
import app.login.LoginSigner
import com.cynomex.fuhy.R
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.auth.api.signin.internal.Storage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun signedOutSdkScreens() {
        // With both null, the sign-in screens return a result that the cancel test expects to hide
        // loading and keep the screen open; tests that need a signed-in user set these before
        // clicking.
        FacebookActivity.signInUser = null
        SignInHubActivity.account = null
    }

    // as MainActivity starts it
    private fun <T : Activity> start(cls: Class<T>): T = Robolectric.buildActivity(cls, Intent(context, cls)).setup().get()

    private fun loading(activity: Activity) = activity.findViewById<Group>(R.id.loading).visibility

    private fun debugLogin(name: String): DebugLoginActivity {
        val activity = start(DebugLoginActivity::class.java)
        activity.findViewById<EditText>(R.id.username).setText(name)
        activity.findViewById<Button>(R.id.login).performClick()
        return activity
    }

    // the stand-in sign-in screen answers the request the login screen started, and its result goes back
    private fun answer(activity: Activity, screen: Class<out Activity>) {
        // Fails here if the login screen started nothing for a result, or started a different
        // screen.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(screen.name, started.intent.component!!.className)
        // Only create runs on the sign-in screen; the result code and intent it set are passed
        // back through receiveResult, which calls the login screen's result handler.
        val answered = shadowOf(Robolectric.buildActivity(screen, started.intent).create().get())
        shadowOf(activity).receiveResult(started.intent, answered.resultCode, answered.resultIntent)
    }

    private fun assertSignedResult(activity: Activity, account: String) {
        val result = shadowOf(activity).resultIntent
        val url = result.getStringExtra("URL")!!
        // time is read from the returned URL, so the expected sign is recomputed with that same
        // time and the fixed key rather than with a known clock value.
        val time = Uri.parse(url).getQueryParameter("time")!!
        val sign = LoginSigner.md5Signature(account, time, "dev-sign-key")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The parameters must appear in exactly this order and form, ending with v=324.
        assertEquals("http://127.0.0.1:8765/?ac=$account&sign=$sign&time=$time&v=324", url)
        assertEquals(account, result.getStringExtra("USER_ID"))
        assertTrue(activity.isFinishing)
        assertEquals(View.GONE, loading(activity))
    }

    @Test
    fun debugLoginSignsTheTypedNameAndHandsBackTheGameUrl() {
        val activity = start(DebugLoginActivity::class.java)
        val login = activity.findViewById<Button>(R.id.login)
        // The login button stays disabled until a name is typed.
        assertFalse(login.isEnabled)
        activity.findViewById<EditText>(R.id.username).setText("alice")
        assertTrue(login.isEnabled)

        login.performClick()

        assertSignedResult(activity, "alice")
        assertEquals("Welcome alice", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBlankNameShowsTheErrorAndDisablesLogin() {
        val activity = start(DebugLoginActivity::class.java)
        val username = activity.findViewById<EditText>(R.id.username)
        val login = activity.findViewById<Button>(R.id.login)
        username.setText("bob")
        // Spaces after a valid name count as blank: the error appears and the button turns off
        // again.
        username.setText("   ")
        assertFalse(login.isEnabled)
        assertEquals("Not a valid username", username.error.toString())
    }

    @Test
    fun aReturningUserGetsTheResultAtOnce() {
        // The debug login leaves alice known, so SdkLoginActivity hands back her signed result at
        // start without any click.
        debugLogin("alice")

        assertSignedResult(start(SdkLoginActivity::class.java), "alice")
    }

    @Test
    fun facebookSignInEndsInTheSignedResult() {
        // Facebook user 123 becomes account fb123; the Google test shows the same with the prefix
        // gg.
        FacebookActivity.signInUser = "123"
        val activity = start(SdkLoginActivity::class.java)
        activity.findViewById<Button>(R.id.fb_login).performClick()
        assertEquals(View.VISIBLE, loading(activity))

        answer(activity, FacebookActivity::class.java)

        assertSignedResult(activity, "fb123")
        assertEquals("Welcome fb123", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun googleSignInKeepsTheAccountAndEndsInTheSignedResult() {
        SignInHubActivity.account = GoogleSignInAccount("42", "id-token-42")
        val activity = start(SdkLoginActivity::class.java)
        activity.findViewById<Button>(R.id.gg_login).performClick()
        assertEquals(View.VISIBLE, loading(activity))

        answer(activity, SignInHubActivity::class.java)

        assertSignedResult(activity, "gg42")
        // Google sign-in also saves the account, id token included, as the default account.
        assertEquals("id-token-42", Storage.getInstance(context).savedDefaultGoogleSignInAccount!!.idToken)
    }

    @Test
    fun aSignInKnownAtStartIsVerifiedAtOnce() {
        // A saved Google account at start gives gg55 without clicks; it is then cleared so the
        // Facebook token alone decides the second start.
        Storage.getInstance(context).savedDefaultGoogleSignInAccount = GoogleSignInAccount("55", "id-token-55")
        assertSignedResult(start(SdkLoginActivity::class.java), "gg55")

        Storage.getInstance(context).savedDefaultGoogleSignInAccount = null
        // the first commit's condition: a token whose date is before now
        AccessToken.setCurrentAccessToken(AccessToken(Date(0), "77"))
        assertSignedResult(start(SdkLoginActivity::class.java), "fb77")
    }

    @Test
    fun aCancelledSignInHidesTheLoadingAndKeepsTheScreenOpen() {
        val activity = start(SdkLoginActivity::class.java)
        // Both buttons run on the same activity, so after the first cancel the screen must still
        // accept a second sign-in.
        for ((button, screen) in listOf(R.id.fb_login to FacebookActivity::class.java, R.id.gg_login to SignInHubActivity::class.java)) {
            activity.findViewById<Button>(button).performClick()
            assertEquals(View.VISIBLE, loading(activity))
            answer(activity, screen)
            assertEquals(View.GONE, loading(activity))
            assertFalse(activity.isFinishing)
        }
    }

    @Test
    fun theSignatureIsTheLowerCaseMd5OfAccountTimeAndKey() {
        // A fixed input and its expected digest for md5Signature, independent of the clock.
        assertEquals("ed3c05def565d0f75ac2ad3f60c5235c", LoginSigner.md5Signature("alice", "1700000000000", "dev-sign-key"))
    }
}
