/*
 * Describes a video's size and source URI, with a title taken from the last path segment of the
 * URI.
 */
package com.zalrobex.sdk.stats.domain.video

interface VideoInfoStat {
    val height: Int
    val width: Int
    val mediaUri: String
    val mediaTitle: String get() = mediaUri.split("/").takeLast(1).firstOrNull() ?: "N/A"
}
