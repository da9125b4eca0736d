/*
 * Reports total, free and available bytes of the volume holding the app's external files
 * directory, read through StatFs. On Lollipop or later the byte getters are used, and older
 * versions multiply block counts by block size. When no such directory exists, the Empty detail is
 * returned.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.StatFs
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class StorageInfoProvider(private val context: Context): ValueHolder<NetworkDetail> {

    private class StorageInfo(
        override val total: Long,
        override val free: Long,
        override val available: Long
    ): NetworkDetail {
        /**
         * Integer division truncates, so 1.9 GiB prints as 1Gb.
         */
        private fun Long.toGigabytes() = this / 1024 / 1024 / 1024

        override fun toString(): String {
            return "Storage:\n" +
                    " - Total: ${total.toGigabytes()}Gb\n" +
                    " - Free: ${free.toGigabytes()}Gb\n" +
                    " - Available: ${available.toGigabytes()}Gb"
        }
    }

    override fun get(): NetworkDetail {
        val storageInfo = context.getExternalFilesDir(null)?.path?.let {
            val stat = StatFs(it)

            if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
                StorageInfo(
                    stat.totalBytes,
                    stat.freeBytes,
                    stat.availableBytes
                )
            } else {
                // Converting to Long before multiplying keeps large volumes from overflowing Int.
                StorageInfo(
                    stat.blockCount.toLong() * stat.blockSize.toLong(),
                    stat.freeBlocks.toLong() * stat.blockSize.toLong(),
                    stat.availableBlocks.toLong() * stat.blockSize.toLong()
                )
            }
        }

        return storageInfo ?: NetworkDetail.Empty
    }
}
