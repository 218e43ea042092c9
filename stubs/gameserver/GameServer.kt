// Stand-in for the game server: serves the files of a folder over HTTP on 127.0.0.1 ("/" is index.html).
package gameserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class GameServer(val root: File, port: Int = 8765) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The port it listens on (a free one when 0 was asked for). */
    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            val file = File(root, exchange.requestURI.path.trimStart('/').ifEmpty { "index.html" })
            if (file.isFile) {
                val bytes = file.readBytes()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
