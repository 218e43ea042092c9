/*
 * Reads and writes files for a ResourceSource from one of three backings, chosen by an integer
 * type fixed at construction: 0 is a local directory root, 1 is a base URL, and 2 is the app's
 * AssetManager. open joins the requested relative path to that backing and returns a stream,
 * returns null, or throws, depending on the backing. write stores bytes only for the
 * local-directory backing and creates parent directories first. Both methods cast source according
 * to type, so the object passed in must match the type.
 */
package app.source

import android.content.res.AssetManager
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.URL
import storage.LocalFile
import storage.ResourceSource
import util.PathUtil

class ResourceLoader: ResourceSource {

    /**
     * Holds 0, 1 or 2. The when branches in open and write treat every value other than 0 and 1
     * like 2.
     */
    val type: Int
    val source: Any

    /** The storage root or base URL that paths are joined to. */
    val rootPath: String get() = when (type) { 0, 1 -> source as String; else -> "" }

    /**
     * Passing a type other than 0 or 1 makes open treat the String source as an AssetManager, and
     * that cast throws ClassCastException.
     */
    constructor(url: String, type: Int) { // 0 外部存储, 1 网络资源
        this.type = type
        source = url
    }

    constructor(assets: AssetManager) { // app-Assets文件
        type = 2
        source = assets
    }

    /**
     * For type 0, returns null when the file is missing. For type 1, throws IOException after ten
     * failed connections. For type 2, opens the path under "bin".
     */
    override fun open(p: String): InputStream? {
        when (type) {
            /*type: 0 外部存储 source: String*/
            0 -> {
                val assetPath = PathUtil.joinPath(when (type) {
                    0 -> source as String
                    1 -> source as String
                    else -> ""
                }, p)
                // An empty joined path yields null, so no stream is opened.
                return if (!PathUtil.isEmptyPath(assetPath)) {
                    val fd = LocalFile(assetPath)
                    // A path that names a directory also yields null, instead of letting
                    // FileInputStream throw.
                    if (fd.exists() && fd.isFile) FileInputStream(assetPath) else null
                } else {
                    null
                }
            }
            /*type: 1 网络文件 source: String*/
            1 -> {
                val url: URL = URL(PathUtil.joinUrls('/', source as String, p))

                Log.i("HttpProxy", "切面 获取文件 $url")
                // Makes up to ten attempts, indices 0 to 9, one after another with no delay.
                // Timeouts and other exceptions are only logged before the next attempt.
                for (it in 0..9) {
                    try {
                        val conn = url.openConnection()
                        // Each attempt can wait about 3 s to connect plus 3 s between reads, so
                        // ten failing attempts can block for about a minute.
                        conn.connectTimeout = 3000
                        conn.readTimeout = 3000
                        conn.setRequestProperty("Cache-control", "no-cache")
                        // The first successful connection returns here and ends the loop. The
                        // caller owns the stream and must close it.
                        return conn.getInputStream()
                    } catch (e: SocketTimeoutException) {
                        Log.e("HttpProxy",
                            "切面 $url 获取文件超时! 剩余尝试次数: ${10 - it}, 错误: ${e.message}")
                    }catch (e: Exception) {
                        Log.e("HttpProxy",
                            "切面 $url 还剩 ${10 - (it + 1)} 获取文件 错误 ${e.message}")
                    }
                }
                // Reached only after all ten attempts have failed.
                throw IOException("下载文件出错！")
            }
            /*type: 2 Assets文件 source: AssetManager*/
            else -> {
                return (source as AssetManager).open(PathUtil.joinPath("bin", p))
            }
        }
    }

    override fun write(path: String, value: ByteArray) {
        when (type) {
            /*type: 0 外部存储 source: String*/
            0 -> {
                val assetPath = PathUtil.joinPath(when (type) {
                    0 -> source as String
                    1 -> source as String
                    else -> ""
                }, path)

                val target = File(assetPath)
                // Using the absolute path makes sure a separator is present, so the parent
                // directory can be cut off. For example, /data/x/a/b.js becomes /data/x/a.
                @Suppress("NAME_SHADOWING") var path = target.absolutePath

                if (!PathUtil.isEmptyPath(path)) {
                    val index = path.lastIndexOf(File.separator)
                    if (index != -1) {
                        path = path.substring(0, index)
                    }
                }

                if (!PathUtil.isEmptyPath(path)) {
                    val dir = File(path)
                    if (!dir.exists() || !dir.isDirectory) {
                        // The result of mkdirs is not checked. If the directory cannot be created,
                        // the FileOutputStream below fails when it opens.
                        dir.mkdirs()
                    }
                }
                // append=false truncates any existing file. use closes the stream even if write
                // throws.
                FileOutputStream(target, false).use {
                    it.write(value, 0, value.count())
                    it.flush()
                }
            }
            /*type: 1 网络文件 Url使用不支持写入操作*/
            1 -> TODO("write path=$path")
            /*type: 2 Assets文件 Android不支持向Assets写入*/
            else -> TODO("isExist path=$path")
        }
        return
    }
}
