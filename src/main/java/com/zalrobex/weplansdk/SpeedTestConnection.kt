package com.zalrobex.weplansdk

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import javax.net.ssl.SSLSocketFactory

/**
 * One socket to a speed test server, opened at construction with the connection settings. Paths
 * without a leading '/' are taken relative to the server's base path. Requests are written as
 * plain HTTP/1.1; the response is read raw from the stream.
 */
internal class SpeedTestConnection(
    private val userAgent: String,
    server: String,
    settings: ConnectionSettings
) {
    private val url = URL(if (server.contains("://")) server else "http://$server")
    private val basePath = url.path.let { if (it.endsWith("/")) it else "$it/" }

    private val socket: Socket = (if (url.protocol == "https") SSLSocketFactory.getDefault().createSocket() else Socket()).apply {
        soTimeout = settings.soTimeout
        // A negative buffer size keeps the system default.
        if (settings.sendBuffer > 0) sendBufferSize = settings.sendBuffer
        if (settings.recvBuffer > 0) receiveBufferSize = settings.recvBuffer
        val port = if (url.port > 0) url.port else url.defaultPort
        connect(InetSocketAddress(url.host, port), settings.connectTimeout)
    }

    fun openStream(): InputStream? = socket.getInputStream()

    fun outputStream(): OutputStream? = socket.getOutputStream()

    /**
     * Sends a GET for path.
     */
    fun requestChunk(path: String, keepAlive: Boolean) {
        writeHead("GET", path, keepAlive, emptyList())
    }

    /**
     * Sends the head of a POST for path; the caller writes the contentLength bytes of the body.
     */
    fun open(path: String, keepAlive: Boolean, contentType: String, contentLength: Int) {
        writeHead("POST", path, keepAlive, listOf("Content-Type: $contentType", "Content-Length: $contentLength"))
    }

    /**
     * One line of the response without its line end, or null at the end of the stream.
     */
    fun readLine(): String? {
        val input = socket.getInputStream()
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return if (line.isEmpty()) null else line.toString()
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    fun close() {
        socket.close()
    }

    private fun writeHead(method: String, path: String, keepAlive: Boolean, headers: List<String>) {
        val target = if (path.startsWith("/")) path else basePath + path
        val head = StringBuilder()
            .append("$method $target HTTP/1.1\r\n")
            .append("Host: ${url.host}\r\n")
            .append("User-Agent: $userAgent\r\n")
            .append("Connection: ${if (keepAlive) "keep-alive" else "close"}\r\n")
        headers.forEach { head.append(it).append("\r\n") }
        head.append("\r\n")
        socket.getOutputStream().apply {
            write(head.toString().toByteArray())
            flush()
        }
    }
}
