/*
 * Identifies throughput direction and resolves it from either a stored integer or a readable name.
 */
package com.zalrobex.sdk.stats.domain.throughput.global

enum class ThroughputType(val value: Int, val readableName: String) {
    Unknown(-1, "Unknown"),
    Download(1, "Download"),
    Upload(2, "Upload");

    companion object {
        /**
         * Only 1 and 2 match; every other code, including Unknown's own -1, yields Unknown.
         */
        fun get(value: Int): ThroughputType = when (value) {
            Download.value -> Download
            Upload.value -> Upload
            else -> Unknown
        }

        /**
         * Matching is exact and case-sensitive.
         */
        fun get(readableName: String): ThroughputType = when (readableName) {
            Download.readableName -> Download
            Upload.readableName -> Upload
            else -> Unknown
        }
    }
}
