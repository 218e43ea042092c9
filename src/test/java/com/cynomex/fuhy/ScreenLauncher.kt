package com.cynomex.fuhy

import android.app.Activity
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Not a test: the app's start. Opens MainActivity under Robolectric as a user opening the app
 * would, then, as Android would, the activity it starts for a result, and prints each screen.
 * Excluded from `mvn test`; run it with  mvn -q test -Dtest=ScreenLauncher
 */
@RunWith(RobolectricTestRunner::class)
class ScreenLauncher {

    @Test
    fun launch() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (true) {
            settle()
            println("=== ${activity.javaClass.name}  title=\"${activity.title}\"")
            dump(activity.window.decorView, 0)
            val started = shadowOf(activity).nextStartedActivityForResult ?: break
            println("--- started for a result: ${started.intent.component?.className}")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(started.intent.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(cls, started.intent).setup().get()
        }
    }

    // lets delayed main-thread work run, and work that hops through Dispatchers.Default come back
    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    private fun dump(v: View, depth: Int) {
        val sb = StringBuilder("  ".repeat(depth)).append(v.javaClass.simpleName)
        if (v.id != View.NO_ID) {
            val idName = try { v.resources.getResourceEntryName(v.id) } catch (e: Resources.NotFoundException) { null }
            sb.append(" #").append(idName ?: "0x" + Integer.toHexString(v.id))
        }
        if (v is TextView) sb.append(" text=\"").append(v.text).append('"')
        if (v is TextView && v.hint != null) sb.append(" hint=\"").append(v.hint).append('"')
        if (v is WebView) sb.append(" url=").append(shadowOf(v).lastLoadedUrl)
        if (!v.isEnabled) sb.append(" disabled")
        if (v.visibility != View.VISIBLE) sb.append(if (v.visibility == View.GONE) " GONE" else " INVISIBLE")
        sb.append(" [").append(v.left).append(',').append(v.top).append(' ').append(v.width).append('x').append(v.height).append(']')
        println(sb)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
