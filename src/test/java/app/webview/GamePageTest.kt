/*
 * Drives MainActivity's game WebView against a local GameServer serving a copy of the stub site,
 * logging in by answering the login activity's result. After login the page loads with a
 * CacheWebViewClient and two JavaScript bridges. initVersion feeds the Version bridge a version
 * and a map URL, which makes the client download the remote hash map and compare it with the
 * built-in and cached hashes. Tests then call shouldInterceptRequest and onReceivedError directly
 * and inspect the external cache directory, while offMain runs bridge calls that wait on
 * main-thread work.
 */
package app.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.Group
import app.core.ResourceHolder
import bridge.GameJsBridge
import bridge.VersionInitBridge
import com.cynomex.fuhy.MainActivity
import com.cynomex.fuhy.R
import gameserver.GameServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GamePageTest {
    @get:Rule
    val tmp = TemporaryFolder()
    lateinit var www: File
    lateinit var server: GameServer
    lateinit var activity: MainActivity
    lateinit var webView: WebView

    @Before
    fun start() {
        www = tmp.newFolder()
        // Copies the stub site into a fresh folder so tests can rename or append to its files.
        File("stubs/gameserver/www").copyRecursively(www)
        // The server's actual port is read back from server.port when URLs are built.
        server = GameServer(www, 0)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        webView = activity.findViewById<WebView>(R.id.web_view)!!
    }

    @After
    fun stop() = server.stop()

    /**
     * Page URL that the login result hands back; its user u1 matches USER_ID.
     */
    private val pageUrl get() = activity.getString(R.string.app_url) + "?ac=u1&sign=s&time=1&v=324"
    private val client get() = shadowOf(webView).webViewClient as CacheWebViewClient

    /**
     * Answers the login activity the main activity started, with the given code, the page URL and
     * a user id.
     */
    private fun login(code: Int = Activity.RESULT_OK) {
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, code, Intent().putExtra("URL", pageUrl).putExtra("USER_ID", "u1"))
    }

    /**
     * Calls the Version bridge as the page would, with a map URL on the local server and augInit
     * as the callback.
     */
    private fun initVersion(version: String = "2") = (shadowOf(webView).getJavascriptInterface("Version") as VersionInitBridge)
        .initVersionInfo("""{"version":"$version","mapUrl":"http://127.0.0.1:${server.port}/map.txt","callbackName":"augInit"}""")

    /**
     * A non-main-frame request for a path on the local server, GET unless told otherwise.
     */
    private fun request(path: String, method: String = "GET") = object : WebResourceRequest {
        override fun getUrl() = Uri.parse("http://127.0.0.1:${server.port}/$path")
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = method
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Body the client serves, as text, or null where the client leaves the request to the WebView.
     */
    private fun serve(path: String) = client.shouldInterceptRequest(webView, request(path))?.data?.readBytes()?.let { String(it) }

    private fun cache(name: String) = File(activity.externalCacheDir, name)

    /** Runs [work] off the main thread, as the page's bridge calls come, while the main looper idles. */
    private fun offMain(work: () -> Unit, whileWaiting: () -> Unit = {}) {
        val thread = Thread(work).apply { start() }
        // Idling lets main-thread work the bridge waits on, such as showing a dialog, run, while
        // whileWaiting reacts to it.
        while (thread.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            whileWaiting()
            Thread.sleep(20)
        }
        // One last idle runs whatever the finished thread posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun okLoginSetsUpTheWebViewAndLoadsTheGameElseNothing() {
        // A cancelled login loads nothing and adds no bridges.
        login(Activity.RESULT_CANCELED)
        assertNull(shadowOf(webView).lastLoadedUrl)
        assertNull(shadowOf(webView).getJavascriptInterface("Version"))

        // A new activity starts a new login request, which is then answered with RESULT_OK.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        webView = activity.findViewById<WebView>(R.id.web_view)!!
        login()
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)
        with(webView.settings) {
            assertTrue(javaScriptEnabled && domStorageEnabled)
            assertEquals(WebSettings.LOAD_NO_CACHE, cacheMode)
            assertEquals(100, textZoom)
        }
        assertEquals(activity.getString(R.string.app_url), client.baseUrl)
        assertSame(client, (shadowOf(webView).getJavascriptInterface("Version") as VersionInitBridge).state)
        assertEquals(21, (shadowOf(webView).getJavascriptInterface("android") as GameJsBridge).state.type)
    }

    @Test
    fun versionCheckDownloadsTheRemoteMapThenReadsItFromTheCache() {
        login()
        initVersion()
        // The remote map is saved as map.txt.remote and the version as version.txt.
        assertEquals(File(www, "map.txt").readText(), cache("map.txt.remote").readText())
        assertEquals("2", cache("version.txt").readText())
        val comparator = client.versionComparator!!
        // The remote map has three entries and the built-in map two.
        assertEquals(3, comparator.remoteHashes.size)
        assertEquals(2, comparator.builtInHashes.size)
        assertFalse(client.bInterceptValid)
        // Once ready, the client calls the page's callback by the given name.
        assertEquals("window[\"augInit\"]()", shadowOf(webView).lastEvaluatedJavascript)

        // A new server line is not picked up on the same version, because the saved remote map is
        // reused.
        File(www, "map.txt").appendText("ffff js/new.js\n")
        initVersion()
        assertEquals(comparator.remoteHashes, client.versionComparator!!.remoteHashes)
        // Version 1 makes the remote hashes equal the built-in ones.
        initVersion("1")
        assertEquals(comparator.builtInHashes, client.versionComparator!!.remoteHashes)
    }

    @Test
    fun failedMapDownloadAsksThePlayerAndTriesAgain() {
        login()
        // Hiding the map makes the first download fail.
        File(www, "map.txt").renameTo(File(www, "map.off"))
        // The check runs off the main thread; when the retry dialog shows, the map is put back and
        // the positive button clicked.
        offMain({ initVersion() }) {
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            if (dialog != null && dialog.isShowing) {
                File(www, "map.off").renameTo(File(www, "map.txt"))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                dialog.dismiss()
            }
        }
        // The retry succeeds, and the version is saved.
        assertEquals(3, client.versionComparator!!.remoteHashes.size)
        assertEquals("2", cache("version.txt").readText())
    }

    @Test
    fun leftoverUpdateLogIsFoldedIntoTheCacheMap() {
        login()
        cache("map.txt").writeText("h0 js/old.js\nh1 js/keep.js")
        // Update log lines hold a hash and a path to add, or a bare path to drop; blank lines are
        // skipped.
        cache("map.txt.update").writeText("\nh2 js/new.js\njs/old.js\n")
        initVersion()
        // Folding merges the log into the cache hashes, rewrites map.txt and empties the log.
        assertEquals(mapOf("js/keep.js" to "h1", "js/new.js" to "h2"), client.versionComparator!!.cacheHashes)
        assertEquals(setOf("h1 js/keep.js", "h2 js/new.js"), cache("map.txt").readLines().toSet())
        assertEquals("", cache("map.txt.update").readText())
    }

    @Test
    fun fileCacheServesEachPathFromItsSource() {
        login()
        // Before the version check nothing is intercepted.
        assertNull(client.shouldInterceptRequest(webView, request("js/data.js?v=2")))
        initVersion()
        val remote = File(www, "js/data.js").readText()
        // built-in copy with the remote hash: from the assets, nothing downloaded
        assertEquals(File(www, "js/main.js").readText(), serve("js/main.js?v=2"))
        assertFalse(cache("js/main.js").exists())
        // changed on the server: downloaded, cached, hashed and logged
        assertEquals(remote, serve("js/data.js?v=2"))
        assertEquals(remote, cache("js/data.js").readText())
        val hash = client.versionComparator!!.remoteHashes["js/data.js"]
        assertEquals(hash, client.versionComparator!!.cacheHashes["js/data.js"])
        // Each download appends a newline, then a hash and path line, to the update log.
        assertEquals("\n$hash js/data.js", cache("map.txt.update").readText())
        // now from the cache, and downloaded again once the cached file is gone
        cache("js/data.js").writeText("cached")
        // A cached copy is served whatever its content.
        assertEquals("cached", serve("js/data.js"))
        cache("js/data.js").delete()
        assertEquals(remote, serve("js/data.js"))
        // left to the WebView
        assertNull(client.shouldInterceptRequest(webView, request("js/data.js", "POST")))
        // Paths missing from the remote map and the bare root pass through to the WebView.
        assertNull(serve("css/game.css"))
        assertNull(serve(""))
        assertNull(serve("js/later.js"))
        client.versionComparator!!.remoteHashes["js/later.js"] = "h9"
        // Adding a remote hash after the check still leaves this path to the WebView.
        assertNull(serve("js/later.js"))
    }

    private fun error(code: Int) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription() = "error $code"
    }

    @Test
    fun connectErrorsShowTheNetworkDialogWhileInterceptionIsValid() {
        login()
        // ERROR_TIMEOUT (-8) shows no dialog, while ERROR_HOST_LOOKUP (-2) shows the network
        // dialog.
        client.onReceivedError(webView, request(""), error(-8))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        client.onReceivedError(webView, request(""), error(-2))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        initVersion()
        // After the version check, ERROR_CONNECT (-6) shows no new dialog, so the latest one is
        // still the dismissed dialog.
        client.onReceivedError(webView, request(""), error(-6))
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun pageBridgeHidesTheBackgroundAndOpensLinks() {
        login()
        val bridge = shadowOf(webView).getJavascriptInterface("android") as GameJsBridge
        // hide_anbg is called off the main thread and must hide the loading group.
        offMain({ bridge.hide_anbg() })
        assertEquals(View.GONE, activity.findViewById<Group>(R.id.loadingGroup).visibility)

        val link = "https://example.com/forum"
        shadowOf(activity).clearNextStartedActivities()
        // With no activity able to handle the link, openUrl starts nothing.
        bridge.openUrl(link)
        assertNull(shadowOf(activity).nextStartedActivity)
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        shadowOf(activity.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.browser"; name = "Browser" }
        })
        bridge.openUrl(link)
        // Once an activity resolves the VIEW intent, openUrl starts it with the link as data.
        assertEquals(link, shadowOf(activity).nextStartedActivity.dataString)
    }
}
