package storage

import java.io.InputStream

/** Where files are read from and written to, by path. */
interface ResourceSource {
    fun open2(p: String): InputStream?
    fun write(path: String, value: ByteArray)
}
