/*
 * Opens MainActivity through create, start and resume, and checks that it uses AppTheme, has the
 * game WebView, shows the loading group and has already started SdkLoginActivity for a result.
 */
package com.cynomex.fuhy

import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.Group
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @Test
    fun startShowsTheGameScreenAndOpensTheLoginForAResult() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(R.style.AppTheme, shadowOf(activity).callGetThemeResId())
        assertNotNull(activity.findViewById<WebView>(R.id.web_view))
        assertEquals(View.VISIBLE, activity.findViewById<Group>(R.id.loadingGroup).visibility)
        // nextStartedActivityForResult is null when nothing was started, and the next line then
        // fails with a NullPointerException.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SdkLoginActivity::class.java.name, started.intent.component!!.className)
    }
}
