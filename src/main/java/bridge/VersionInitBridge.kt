/*
 * Prepares resource versioning when the page reports its remote version and map URL. It picks a
 * cache directory and builds a ResourceHolder. It chooses the source of the remote hashes by
 * comparing the remote version with the tertiary store's version and the cached version. It
 * replays any pending hash journal into the cached map, then stores the comparator and a fresh
 * journal writer on the CacheWebViewClient. The page's named callback runs only after all this is
 * set up.
 */
package bridge

import android.os.Environment
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.core.ResourceHolder
import app.source.ResourceLoader
import app.webview.CacheWebViewClient
import asset.AssetFile
import com.cynomex.fuhy.MainActivity
import org.json.JSONObject
import util.PathUtil
import version.VersionComparator
import java.io.File
import java.io.FileReader
import java.io.FileWriter

class VersionInitBridge(
    val activity: MainActivity,
    val state: CacheWebViewClient,
    val webView: WebView,
) {
    @JavascriptInterface
    fun initVersionInfo(params: String) {
        // Invalid params throw JSONException, which is not caught here.
        val json = JSONObject(params)
        val rawRemoteVersion = activity.getJsonValue(json, "version", "0")
        val mapUrl = activity.getJsonValue(json, "mapUrl", "")
        val callbackName = activity.getJsonValue(json, "callbackName", "augInit")

        // Every occurrence of map.txt is removed, so a/b/map.txt gives the base a/b/.
        state.baseUrl = mapUrl.replace("map.txt", "")
        val mounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        val appContext = state.activity
        // 如果有外部存储空间，或者外部存储是非可移动的
        val target =
            if (mounted || !Environment.isExternalStorageRemovable()) (appContext.externalCacheDir ?: appContext.cacheDir).path
            else appContext.cacheDir.path
        val resolver = ResourceHolder(state.baseUrl, target, appContext.assets)
            .also { state.assets = it }

        val localVersion = ((resolver.tertiary as AssetFile) / "version.txt").readBytes()?.let { String(it).trim() }
            ?: "0"
        val remoteVersion = rawRemoteVersion.trim()
        val cacheVersionFile = resolver.getFile("version.txt")

        val remoteFile = (resolver.primary as AssetFile) / "map.txt"
        val cache = resolver.getFile("map.txt")
        val buildIn = (resolver.tertiary as AssetFile) / "map.txt"
        val cacheRemote = resolver.getFile("map.txt.remote")

        val context = state.activity
        val comparator = VersionComparator()
        VersionComparator.loadMap(buildIn, comparator.builtInHashes)
        VersionComparator.loadMap(cache, comparator.cacheHashes)
        // 获取缓存里的version
        val cacheVersion = cacheVersionFile.readBytes()?.let { String(it).trim() } ?: "0"
        // Example: with local 3 and cached 5, a remote 5 reuses map.txt.remote, a remote 6 goes to
        // compareAndUpdate, and a remote 3 uses the tertiary map.
        if (remoteVersion == localVersion) { // 远程版本与本地版本相同
            VersionComparator.loadMap(buildIn, comparator.remoteHashes)
        } else {
            if (remoteVersion == cacheVersion) {
                // compareAndUpdate runs here only when the cached remote map cannot be loaded.
                if (!VersionComparator.loadMap(cacheRemote, comparator.remoteHashes)) {
                    comparator.compareAndUpdate(
                        context,
                        remoteVersion,
                        remoteFile,
                        cacheRemote,
                        cacheVersionFile
                    )
                }
            } else {
                comparator.compareAndUpdate(
                    context,
                    remoteVersion,
                    remoteFile,
                    cacheRemote,
                    cacheVersionFile
                )
            }
        }

        Log.d(
            comparator.tag,
            "切面 VersionComparator buildInMap:${comparator.builtInHashes.size} cacheMap:${comparator.cacheHashes.size} remoteMap:${comparator.remoteHashes.size} localVersion:$localVersion remoteVersion:$remoteVersion "
        )

        val updatePath =
            "${PathUtil.join((cache.holder as ResourceLoader).rootPath, cache.name)}.update"
        val updateFile = File(updatePath)
        // The update file is a journal: a line "hash name" sets that entry in cacheHashes, a lone
        // name removes it, and blank lines or other token counts are skipped.
        if (updateFile.exists()) {
            var isUpdate = false
            FileReader(updateFile).use { fr ->
                fr.readLines()
                    .forEach { line ->
                        if (line.trim().isNotEmpty()) { // 提差部分日志
                            // Splitting on single spaces means runs of spaces give extra parts, so
                            // such lines are ignored.
                            val split = line.trim().split(" ")
                            if (split.size == 2) {
                                val fileName = split[1].trim()
                                val md5 = split[0].trim()
                                Log.d(comparator.tag, "切面 更新文件HASH:'${md5}' '${fileName}'")
                                comparator.cacheHashes[fileName] = md5
                                isUpdate = true
                            } else if (split.size == 1) {
                                val fileName = split[0].trim()
                                Log.d(comparator.tag, "切面 删除文件HASH:'${fileName}'")
                                comparator.cacheHashes.remove(fileName)
                                isUpdate = true
                            }
                        }
                    }
            }
            // The journal is deleted after replay, and the cached map is rewritten in the same
            // "hash name" line format only if some line was applied.
            updateFile.delete()
            if (isUpdate) {
                val content = comparator.cacheHashes.map { "${it.value} ${it.key}" }
                    .joinToString(separator = "\n")
                cache.writeBytes(content.toByteArray())
            }
        }
        // FileWriter creates a new empty journal for the comparator; whatever is written to it is
        // replayed on the next call.
        comparator.hashWriter = FileWriter(updateFile)
        state.versionComparator = comparator
        state.bInterceptValid = false

        // callbackName defaults to augInit; quote turns it into a string key into window.
        webView.evaluateJavascript(
            "window[${JSONObject.quote(callbackName)}]()",
            JsResultCallback(0)
        )
    }
}
