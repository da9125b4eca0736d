/*
 * Holds the settings for a repeated request run against a list of URLs: count, interval, ban time
 * and whether records are saved, with a built-in default object.
 */
package com.zalrobex.weplansdk

interface RequestConfig {
    val urlList: List<String>
    val count: Int
    val intervalInSeconds: Double
    val randomUrl: String
        get() {
            // Shuffling and then taking the first entry picks one URL at random; an empty list
            // gives an empty string.
            val ips = urlList.shuffled()
            return ips.takeIf {
                it.isNotEmpty()
            }?.take(1)?.get(0) ?: ""
        }
    val banTimeInMinutes: Int
    fun saveRecords(): Boolean

    object DefaultRequestConfig : RequestConfig {
        override val urlList: List<String> get() = listOf("www.google.com")
        override val count: Int = 4
        override val intervalInSeconds: Double = 0.4
        override val banTimeInMinutes: Int = 30
        override fun saveRecords(): Boolean = true
    }
}
