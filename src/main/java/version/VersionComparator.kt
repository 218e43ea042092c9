package version

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import app.webview.RetryDialogListener
import asset.AssetFile
import com.cynomex.fuhy.R
import java.io.Writer
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/** The "hash name" maps of the game's files (built-in, cached, remote) and the cache's update log. */
class VersionComparator {
    val tag = "VersionComparator"
    val lock = Any()
    val builtInHashes = HashMap<String, String>()
    val cacheHashes = ConcurrentHashMap<String, String>()
    val remoteHashes = HashMap<String, String>()
    lateinit var hashWriter: Writer

    /**
     * Downloads the remote map and saves it with its version. While the download fails, the
     * player is asked to retry and this thread waits for the answer.
     */
    fun compareAndUpdate(context: Activity, remoteVersion: String, remoteFile: AssetFile, cacheRemote: AssetFile, cacheVersionFile: AssetFile) {
        var bytes = remoteFile.readBytes()
        while (bytes == null) {
            Log.d(tag, "切面 下载 map 失败, 等待玩家重试")
            val isSleep = Ref.BooleanRef()
            isSleep.element = true
            context.runOnUiThread {
                AlertDialog.Builder(context)
                    .setMessage(R.string.network_error)
                    .setCancelable(false)
                    .setPositiveButton(R.string.retry, RetryDialogListener(this, isSleep))
                    .show()
            }
            while (isSleep.element) Thread.sleep(100)
            bytes = remoteFile.readBytes()
        }
        cacheRemote.writeBytes(bytes)
        cacheVersionFile.writeBytes(remoteVersion.toByteArray())
        loadMap(cacheRemote, remoteHashes)
    }

    companion object {
        /** Puts each "hash name" line of [file] into [map]; false if the file is missing or a line is not of that form. */
        @JvmStatic
        fun loadMap(file: AssetFile, map: MutableMap<String, String>): Boolean {
            val bytes = file.readBytes() ?: return false
            var valid = true
            String(bytes).lines().filter { it.isNotBlank() }.forEach { line ->
                val split = line.trim().split(" ")
                if (split.size == 2) map[split[1]] = split[0] else valid = false
            }
            return valid
        }
    }
}
