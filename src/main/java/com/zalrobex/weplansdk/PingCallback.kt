package com.zalrobex.weplansdk

/**
 * Pings path over the connection on its own thread, started at construction: each GET is timed
 * until its response has been read, and reported through onPing (or onFail). Pinging goes on
 * while these return true; the connection is closed at the end.
 */
internal abstract class PingCallback(
    private val connection: SpeedTestConnection,
    private val path: String
) : Thread() {

    init {
        onStart()
    }

    /**
     * Starts the pinging thread unless it has already been started.
     */
    fun onStart() {
        if (state == State.NEW) start()
    }

    abstract fun onPing(ns: Long): Boolean
    abstract fun onFail(throwable: Throwable): Boolean

    override fun run() {
        var next = true
        while (next) {
            next = try {
                val start = System.nanoTime()
                connection.requestChunk(path, true)
                readResponse()
                onPing(System.nanoTime() - start)
            } catch (e: Throwable) {
                onFail(e)
            }
        }
        runCatching { connection.close() }
    }

    /**
     * Reads the status line and headers, then skips a body of the given Content-Length.
     */
    private fun readResponse() {
        var contentLength = 0L
        while (true) {
            val line = connection.readLine() ?: throw IllegalStateException("Connection closed")
            if (line.isEmpty()) break
            if (line.startsWith("Content-Length:", ignoreCase = true)) {
                contentLength = line.substringAfter(':').trim().toLongOrNull() ?: 0L
            }
        }
        val input = connection.openStream() ?: return
        while (contentLength > 0) {
            val skipped = input.skip(contentLength)
            if (skipped <= 0) {
                if (input.read() < 0) break
                contentLength--
            } else {
                contentLength -= skipped
            }
        }
    }
}
