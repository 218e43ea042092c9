package asset

import java.io.IOException
import java.io.InputStream
import storage.ResourceSource
import util.PathUtil

/** The file at path [name] under the root of [holder]; a missing or unreadable file reads as null. */
class AssetFile(val holder: ResourceSource, val name: String) {

    operator fun div(child: String): AssetFile = resolve(child)

    fun resolve(path: String): AssetFile = AssetFile(holder, PathUtil.joinPath(name, path))

    fun openStream(): InputStream? = try {
        holder.open(name)
    } catch (e: IOException) {
        null
    }

    fun readBytes(): ByteArray? = try {
        openStream()?.use { it.readBytes() }
    } catch (e: IOException) {
        null
    }

    fun writeBytes(bytes: ByteArray) = holder.write(name, bytes)
}
