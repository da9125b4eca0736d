/*
 * Streams a download on its own thread, asking the connection for each next chunk before the bytes
 * already requested run out. Running byte totals reach a TransferCallback about once every 10 ms,
 * then onEnd on success or a final total plus onError on failure. cancel and restart only set
 * flags that the read loop checks. setCallback starts the thread with that callback, and start
 * starts it with a no-op callback.
 */
package com.zalrobex.weplansdk

/**
 * Thread that reads a stream and requests chunks ahead of time, reporting byte counts through a
 * callback until cancel is called.
 */
internal class ChunkedDownloader(
    private val connection: SpeedTestConnection,
    private val path: String,
    ckSize: Int
): Thread(), DeviceEventSource {
    companion object {
        private const val DOWNLOAD_BUFFER_SIZE = 16 * 1024
        private const val RESYNC_VIEW_WHEN_NEEDED_MS = 10L
    }

    private var stopped = false
    private var restartRequested = false
    private var bytesDownloaded: Long = 0
    override fun getElapsedMillis(): Long {
        // Returns the downloaded byte count, or 0 while a restart is pending.
        return if (restartRequested) 0 else bytesDownloaded
    }

    override fun getSourceName(): String {
        return "Download"
    }

    /**
     * Clamped so a zero or negative size still asks for 1 MiB chunks.
     */
    private val chunkSize = maxOf(1, ckSize)

    private var callback: TransferCallback = object: TransferCallback {}

    override fun setCallback(callback: TransferCallback) {
        this.callback = callback
        super.start()
    }

    override fun start() {
        callback = object: TransferCallback {}
        super.start()
    }

    override fun restart() {
        restartRequested = true
    }

    override fun cancel() {
        stopped = true
    }

    override fun run() {
        try {
            // Adds ckSize as a query parameter, e.g. "/dl" becomes "/dl?ckSize=1" and "/dl?a=1"
            // becomes "/dl?a=1&ckSize=1".
            val actualPath = "$path${if (path.contains("?")) "&" else "?"}ckSize=$chunkSize"
            var lastView = System.currentTimeMillis()
            // With chunkSize 1 a chunk is 1,048,576 bytes and the breakpoint 262,144, so after the
            // first request the next comes once 786,432 bytes have been read.
            val bytesPerChunk: Long = (chunkSize * 1_048_576).toLong()
            val breakpointBytes = bytesPerChunk / 4 // con 1/4 del chunk pendiente de leer se pide el siguiente
            var adquiredBytes: Long = 0

            connection.openStream()?.let {
                val buffer = ByteArray(DOWNLOAD_BUFFER_SIZE)
                var data = 0
                while (!stopped) {
                    if (adquiredBytes <= breakpointBytes) {
                        connection.requestChunk(actualPath, true)
                        adquiredBytes += bytesPerChunk
                    }

                    // Checked on both sides of the blocking read so bytes arriving after cancel
                    // are not counted or reported.
                    if (stopped) break
                    data = it.read(buffer)
                    if (stopped) break
                    adquiredBytes -= data
                    // The reset happens on the reading thread just before counting, so the new
                    // total starts with this read.
                    if (restartRequested) {
                        bytesDownloaded = 0L
                        restartRequested = false
                    }
                    bytesDownloaded += data
                    if ((System.currentTimeMillis() - lastView) > RESYNC_VIEW_WHEN_NEEDED_MS) {
                        lastView = System.currentTimeMillis()
                        callback.onBytesTransferred(bytesDownloaded)
                    }
                }
            }

            connection.close()
            callback.onEnd()
        } catch (e: Throwable) {
            // Close failures are swallowed so the final count and the original error still reach
            // the callback.
            runCatching { connection.close() }
            callback.onBytesTransferred(bytesDownloaded)
            callback.onError(e)
        }
    }
}
