/*
 * Intercepts WebView GET requests and serves each file from a built-in copy, a local cache or a
 * fresh download, chosen by comparing file hashes held in versionComparator. Each URL is first
 * reduced to a relative path, and the remote hash for that path decides the source. If a local
 * copy is missing, or the remote copy is chosen, fetchAndCache downloads the file, stores it and
 * appends its new hash to the comparator's hash file. URLs it declines to serve go into badUrl and
 * get default handling afterwards. Nothing is intercepted until versionComparator is set, and
 * assets must be initialised before the first intercepted request.
 */
package app.webview

import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.ResourceHolder
import asset.AssetFile
import com.cynomex.fuhy.MainActivity
import java.io.ByteArrayInputStream
import java.util.Collections
import java.util.HashSet
import version.VersionComparator

class CacheWebViewClient constructor(
    val activity: MainActivity,
    var baseUrl: String,
): WebViewClient() {
    /**
     * Used as the log tag for this class.
     */
    val __CLASS__= CacheWebViewClient::class.java.simpleName

    /**
     * While null, every request takes the logging-only branch and is left to the default WebView
     * handling.
     */
    var versionComparator: VersionComparator? = null

    /** 断网文件资源 */
    lateinit var assets: ResourceHolder

    /**
     * Sent with every intercepted response, so pages from any origin may read these resources.
     */
    val responseHeaders = hashMapOf(
        "Access-Control-Allow-Origin" to "*",
        "Access-Control-Allow-Headers" to "Content-Type",
        "Access-Control-Allow-Methods" to "GET,POST"
    )

    /** 切面 当流程启用 */
    var bInterceptValid: Boolean = true

    /** 不拦截的文件结尾 */
    val shouldCache = hashSetOf(".css")

    /** 已忽略的网址 */
    val badUrl: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    /**
     * WebView calls this off the UI thread, possibly for several requests at once. That is why
     * badUrl is a synchronized set and why hash updates lock on comparator.lock.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        if (request?.method == "GET" && versionComparator != null) {
            val url = request.url

            // A URL that was declined once skips all of the work below.
            if (badUrl.contains(url.toString())) return super.shouldInterceptRequest(view, request)

            val path = url.toString().let {
                if (it.startsWith(baseUrl)) {
                    val pos = it.indexOfLast { ch -> ch == '?' }
                    if (pos != -1 && it.length > pos + 2 && (it.substring(pos, pos + 3) == "?v=" || it.substring(pos, pos + 3) == "?r=")) {
                        it.substring(0, pos).drop(baseUrl.count())
                    } else {
                        it.drop(baseUrl.count())
                    }
                } else {
                    it
                }
            }.let {
                val full = url.toString()
                // A .mp4 URL is cut to start at res/video, for example .../cdn/res/video/intro.mp4
                // gives res/video/intro.mp4. If /res/video is absent, indexOf returns -1 and +1
                // gives 0, so the whole URL remains.
                if (full.endsWith(".mp4")) {
                    full.substring(full.indexOf("/res/video") + 1, full.length)
                } else it
            }

            val comparator = versionComparator!!
            // A path with no remote hash becomes #PASSE# and is never served by this method.
            val upHash = comparator.remoteHashes.getOrDefault(path, "")
            val source = if (upHash != "") {
                val cachedHash = comparator.builtInHashes[path]
                // When both the built-in and the cached hash match, the built-in copy is used.
                if (cachedHash != null && cachedHash == upHash) {
                    "#BUILD_IN#"
                } else if (comparator.cacheHashes[path] == upHash) {
                    "#CACHE#"
                } else {
                    "#REMOTE#"
                }
            } else {
                "#PASSE#"
            }

            if (source != "#CACHE#" && source != "#BUILD_IN#") {
                Log.i(__CLASS__, "切面 $source path=$path")
            }

            // Only http and https schemes are served.
            if ((url.scheme ?: "").startsWith("http") || (url.scheme ?: "").startsWith("https")) {
                // An empty path, or one ending in a suffix from shouldCache such as .css, falls
                // through to the declined branch.
                if (path != "" && shouldCache.none { path.endsWith(it) }) {
                    if (source != "#PASSE#") {
                        // Every file that is not .mp4 is labelled text/html with UTF-8. Only .mp4
                        // files are labelled video/mp4 with no charset.
                        val ext = if (path.endsWith(".mp4")) "video/mp4" else "text/html"
                        val charset = if (path.endsWith(".mp4")) null else "UTF-8"
                        val inStream = if (source == "#CACHE#") {
                            // If the cached file cannot be opened, the file is downloaded again
                            // and re-cached instead of failing.
                            assets.getFile(path).openStream().also { if (it == null) Log.d(__CLASS__, "切面 cache 文件丢失 重新下载:$path") }
                                ?: fetchAndCache(path)
                        } else if (source == "#BUILD_IN#") {
                            assets.builtIn.resolve(path).openStream().also { if (it == null) Log.d(__CLASS__, "切面 build-in 文件丢失 重新下载:$path") }
                                ?: fetchAndCache(path)
                        } else {
                            fetchAndCache(path)
                        }
                        // The status is always 200, even when fetchAndCache returned an empty
                        // body.
                        return WebResourceResponse(ext, charset, 200, "ok", responseHeaders, inStream)
                    }
                }
            }
            // Reached for #PASSE#, for non-http schemes, for an empty path or for an excluded
            // suffix. Recording the URL makes later requests for it skip the hash lookup.
            Log.d(__CLASS__, "切面 忽略 $source path=$path")
            badUrl.add(url.toString())
        }
        else {
            // Non-GET requests and requests made before versionComparator is set are not recorded,
            // so they are checked again each time.
            Log.d(__CLASS__, "切面 忽略 request=${request?.method} ${request?.url}")
        }

        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (error != null && bInterceptValid) {
            when (error.errorCode) {
                ERROR_CONNECT,
                ERROR_HOST_LOOKUP -> {
                    // The dialog must be shown from the UI thread, and this callback may not be on
                    // it.
                    activity.runOnUiThread(activity::showNetworkDialog)
                }
            }
        }
        super.onReceivedError(view, request, error)
    }

    /**
     * Downloads through assets.primary, which must be an AssetFile, and writes the bytes to the
     * cache file. It records the remote hash only when that hash differs from the known one.
     */
    fun fetchAndCache(path: String): ByteArrayInputStream {
        Log.d(__CLASS__, "切面 下载 path=$path")
        val bytes = (assets.primary as AssetFile).resolve(path).readBytes()
        return if (bytes != null) {
            assets.getFile(path).writeBytes(bytes)
            val comparator = versionComparator!!
            // The known hash is the cached one, falling back to the built-in one and then to "".
            val hash = comparator.cacheHashes[path] ?:
                comparator.builtInHashes[path] ?: ""
            val newHash = comparator.remoteHashes.getOrDefault(path,  "")
            // Skipping an unchanged hash keeps repeated downloads from appending duplicate lines.
            if (hash != newHash) {
                // Shared with the comparator, so the map update and the file append happen
                // together across concurrent requests.
                synchronized (comparator.lock) {
                    // Each entry is a new line of the form "<hash> <path>", for example "ab12
                    // js/a.js".
                    val s = "\n$newHash $path"
                    Log.d(comparator.tag, "切面 更新文件HASH:'$hash' -> '$newHash' '$path'")
                    comparator.cacheHashes.put(path, newHash)
                    comparator.hashWriter.write(s)
                    comparator.hashWriter.flush()
                }
            }
            ByteArrayInputStream(bytes)
        } else {
            // A failed read gives an empty body, and nothing is cached or updated.
            ByteArrayInputStream("".toByteArray())
        }
    }
}
