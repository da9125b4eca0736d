/*
 * Holds the settings for video tests: media URIs per network generation and for Wi-Fi, a delay,
 * operator and battery-state filters, and two flags. The interface is serialized to and from JSON
 * through one lazily created converter that every call shares. DefaultVideoTestConfig gives fixed
 * fallback values.
 */
package com.zalrobex.weplansdk

interface VideoTestConfig {
    fun autoTestPeriodically(): Boolean
    val mediaUriList2G: List<String>
    val mediaUriList3G: List<String>
    val mediaUriList4G: List<String>
    val mediaUriList5G: List<String>
    val mediaUriListWifi: List<String>
    val delayTimeMinutes: Int
    val networkOperatorList: List<String>
    fun finishOnBufferLoad(): Boolean
    val batteryStatusList: List<BatteryStatus2>

    /**
     * Joins the lists in 2G, 3G, 4G, 5G, Wi-Fi order, and distinct keeps the first copy, so a URI
     * in both 3G and Wi-Fi appears once, at its 3G place.
     */
    fun getAllMediaUris(): List<String> {
        val mediaUriList = mutableListOf<String>()
        mediaUriList.addAll(mediaUriList2G)
        mediaUriList.addAll(mediaUriList3G)
        mediaUriList.addAll(mediaUriList4G)
        mediaUriList.addAll(mediaUriList5G)
        mediaUriList.addAll(mediaUriListWifi)

        return mediaUriList.distinct()
    }

    fun toJsonString(): String = getSerializer().toJson(this)

    companion object {

        // A null string gives null without creating the serializer.
        fun fromJson(json: String?) = json?.let {
            getSerializer().fromJson(it)
        }

        private val serializer = lazy { SerializerFactory.createSerializer(VideoTestConfig::class.java) }
        private fun getSerializer(): JsonConverter<VideoTestConfig> = serializer.value
    }

    /**
     * All URI lists are empty, so getAllMediaUris returns an empty list here.
     */
    object DefaultVideoTestConfig : VideoTestConfig {
        override fun autoTestPeriodically(): Boolean = true
        override val mediaUriList2G: List<String> get() = emptyList()
        override val mediaUriList3G: List<String> get() = emptyList()
        override val mediaUriList4G: List<String> get() = emptyList()
        override val mediaUriList5G: List<String> get() = emptyList()
        override val mediaUriListWifi: List<String> get() = emptyList()
        override val delayTimeMinutes: Int get() = 24 * 60
        override val networkOperatorList: List<String> get() = emptyList()
        override fun finishOnBufferLoad(): Boolean = true
        override val batteryStatusList: List<BatteryStatus2> get() = listOf(
            BatteryStatus2.CHARGING,
            BatteryStatus2.FULL
        )
    }
}
