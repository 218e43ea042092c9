package util

import asset.AssetFile
import java.io.File
import storage.ResourceSource

object PathUtil {

    /** The root of [source]. */
    fun of(source: ResourceSource): AssetFile = AssetFile(source, "")

    fun isEmptyPath(path: String): Boolean = path.isBlank()

    /** [a] and [b] with one [sep] between them; an empty part adds nothing. */
    fun joinUrls(sep: Char, a: String, b: String): String = when {
        a.isEmpty() -> b
        b.isEmpty() -> a
        else -> a.trimEnd(sep) + sep + b.trimStart(sep)
    }

    fun joinPath(a: String, b: String): String = joinUrls('/', a, b)

    fun join(a: String, b: String): String = joinUrls(File.separatorChar, a, b)
}
