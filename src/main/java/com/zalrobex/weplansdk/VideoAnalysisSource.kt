/*
 * Combines cell event and host info contracts with video session stats. Its default helper always
 * returns an empty string.
 */
package com.zalrobex.weplansdk

interface VideoAnalysisSource : CellEventSource, HostInfo {
    val videoAnalysis: VideoSessionStats

    object VideoAnalysisDefaults {
        fun defaultValue(source: VideoAnalysisSource): String {
            return ""
        }
    }
}
