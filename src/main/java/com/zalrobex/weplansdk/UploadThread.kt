/*
 * Runs an upload speed test on its own thread. It repeatedly posts a buffer of random bytes,
 * ckSize megabytes long, to the given path until it is cancelled or the connection has no output
 * stream. Bytes are written in 16 KiB segments. The running count goes to the TransferCallback at
 * most about every 10 ms and is returned by getElapsedMillis. restart zeroes the count at the next
 * segment. setCallback both installs the callback and starts the thread, so it replaces start and
 * can run only once per instance.
 */
package com.zalrobex.weplansdk

import java.io.OutputStream
import java.util.Random

internal class UploadThread(private val connection: SpeedTestConnection,
                   private val path: String,
                   ckSize: Int): Thread(), DeviceEventSource {
    /**
     * For example, a ckSize of 2 gives 2 * 1024 * 1024 = 2,097,152 bytes; a ckSize of 2048 or more
     * overflows Int.
     */
    private val payload = ByteArray(ckSize * 1024 * 1024)
    private var uploadedBytes: Long = 0
    private var cancelled = false
    private var listener: TransferCallback = object : TransferCallback {}
    private var resetRequested = false

    override fun getElapsedMillis(): Long {
        // Returns the uploaded byte count, or 0 while a restart request is still pending.
        return if (resetRequested) 0 else uploadedBytes
    }

    override fun setCallback(callback: TransferCallback) {
        listener = callback
        super.start()
    }

    override fun restart() {
        resetRequested = true
    }

    override fun getSourceName(): String {
        return "Upload"
    }

    override fun cancel() {
        cancelled = true
    }

    override fun run() {
        try {
            val uploadPath = path
            var writen = System.currentTimeMillis()


            // The stream is fetched once; if it is null, the loop never runs and onEnd is still
            // called.
            var os: OutputStream? = connection.outputStream()

            loop@ while (os != null) {

                if (cancelled) {
                    break@loop
                }


                // The request is reopened on every pass, with the full payload size as the
                // declared length.
                connection.open(uploadPath, true, "application/octet-stream", payload.size)


                var offset = 0
                while (offset < payload.size && !cancelled) {

                    var segmentSize = 16 * 1024
                    // With 2,097,152 bytes, the payload splits into 128 full segments of 16,384
                    // bytes; any remainder is sent as a shorter last segment.
                    if (offset + segmentSize >= payload.size) {
                        segmentSize = payload.size - offset
                    }

                    os!!.write(payload, offset, segmentSize)

                    if (cancelled) {
                        break@loop
                    }

                    // The reset happens before this segment is counted, so after a restart the
                    // count starts at this segment's size.
                    if (resetRequested) {
                        resetRequested = false
                        uploadedBytes = 0
                    }

                    uploadedBytes += segmentSize.toLong()

                    // This throttles callbacks, so on a normal finish the last few segments may be
                    // reported only through onEnd, without a final byte count.
                    if (System.currentTimeMillis() - writen > 10) {
                        writen = System.currentTimeMillis()

                        listener.onBytesTransferred(uploadedBytes)

                    }


                    offset += segmentSize
                }

                if (cancelled) {
                    break@loop
                }


                var result: String? = ""

                // Read response lines until an empty line or the end of the stream
                while (true) {
                    val line = connection.readLine() ?: break
                    result = line.trim()

                    if (result.isNullOrEmpty()) {
                        break
                    }
                }
            }

            // Reached when the loop exits through a cancel or a null stream.
            connection.close()


            listener.onEnd()

        } catch (e: Throwable) {
            try {
                connection.close()
            } catch (ex: Throwable) {
                // ignore
            }

            // The error path reports the last byte count before passing the error on.
            listener.onBytesTransferred(uploadedBytes)
            listener.onError(e)
        }


    }

    /**
     * When started this way instead of through setCallback, no listener receives any events.
     */
    override fun start() {
        // Replaces any callback installed earlier with one that does nothing.
        listener = object : TransferCallback {}
        super.start()
    }

    companion object {}

    init {
        // The payload is filled once at construction, so every pass sends the same bytes.
        val r = Random(System.nanoTime())
        r.nextBytes(payload)
    }

}
