package stubs.server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the app's API server and asset host, which can't be had here: on 127.0.0.1 at a
 * free port it answers any host with the file under stubs/server/data that the request's path
 * names (the query left out), or 404. start() points the JVM's HTTP proxy setting at it, so
 * http://api.example/... and http://assets.example/... reach it as they are written.
 */
object StandInServer {
    private val data = File("stubs/server/data")

    val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val file = File(data, exchange.requestURI.path)
                val body = if (file.isFile) file.readBytes() else null
                val status = if (body != null) 200 else 404
                println("stand-in server: GET ${exchange.requestURI} -> $status")
                exchange.sendResponseHeaders(status, body?.size?.toLong() ?: -1)
                body?.let { exchange.responseBody.write(it) }
                exchange.close()
            }
            start()
        }
    }

    fun start() {
        System.setProperty("http.proxyHost", server.address.hostString)
        System.setProperty("http.proxyPort", server.address.port.toString())
    }
}
