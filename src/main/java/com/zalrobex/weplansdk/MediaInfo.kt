/*
 * Describes a media item by score, width, height and URI; EmptyMediaInfo supplies zeros and an
 * empty URI.
 */
package com.zalrobex.weplansdk

interface MediaInfo {
    val score: Float
    val width: Int
    val height: Int
    val mediaUri: String

    object EmptyMediaInfo: MediaInfo {
        override val score: Float = 0.0F
        override val width: Int = 0
        override val height: Int = 0
        override val mediaUri: String = ""
    }
}
