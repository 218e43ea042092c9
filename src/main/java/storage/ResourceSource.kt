package storage

import java.io.InputStream

/** Where files are read from and written to, by path. */
interface ResourceSource {
    fun open(p: String): InputStream?
    fun write(path: String, value: ByteArray)
}
