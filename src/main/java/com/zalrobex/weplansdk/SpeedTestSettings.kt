/*
 * Defines which speed-test phases run, the settings for each phase and the phase sequence string
 * derived from them, with JSON conversion through a lazily created shared serializer.
 * EmptySpeedTestSettings enables all three phases with each phase's default settings and delegates
 * testFlow and JSON output to Defaults.
 */
package com.zalrobex.weplansdk

interface SpeedTestSettings {
    val downloadSettings: SpeedTestSettings2
    val uploadSettings: SpeedTestSettings3
    val pingSettings: ConnectionPingConfig
    fun doDownloadTest(): Boolean
    fun doUploadTest(): Boolean
    fun doPingTest(): Boolean
    val testFlow: String
    fun toJsonString(): String

    object EmptySpeedTestSettings: SpeedTestSettings {
        override val downloadSettings: SpeedTestSettings2 = SpeedTestSettings2.DefaultSpeedTestSettings
        override val uploadSettings: SpeedTestSettings3 = SpeedTestSettings3.DefaultSpeedTestSettings
        override val pingSettings: ConnectionPingConfig = ConnectionPingConfig.DefaultPingConfig
        override fun doDownloadTest(): Boolean = true
        override fun doUploadTest(): Boolean = true
        override fun doPingTest(): Boolean = true
        override val testFlow: String get() = Defaults.getTestFlow(this)

        override fun toJsonString(): String {
            return Defaults.toJsonString(this)
        }

    }

    companion object {
        /**
         * A null json returns null without creating the serializer.
         */
        fun fromJsonString(json: String?): SpeedTestSettings? {
            return json?.run {
                serializer.fromJson(json)
            }
        }

        /**
         * The serializer is created on first access and reused by fromJsonString and
         * Defaults.toJsonString.
         */
        private val serializerLazy: Lazy<JsonConverter<SpeedTestSettings>> = lazy {
            SerializerFactory.createSerializer(SpeedTestSettings::class.java)
        }

        private val serializer: JsonConverter<SpeedTestSettings>
            get() = serializerLazy.value
    }

    object Defaults {
        /**
         * True only when the download, upload and ping settings are each valid.
         */
        fun isValid(settings: SpeedTestSettings): Boolean {
            return settings.downloadSettings.isValid() && settings.uploadSettings.isValid()
                    && settings.pingSettings.isValid()
        }

        /**
         * Concatenates the code of each enabled phase in the order ping, download, upload, adding
         * the Pause code after ping and after download. For example, with ping off the result is
         * the Download code, the Pause code and then the Upload code; with only download on, the
         * string ends with a Pause code.
         */
        fun getTestFlow(settings: SpeedTestSettings): String {
            return StringBuilder()
                .append((if (settings.doPingTest()) TestEventType.Ping.code.toString() + TestEventType.Pause.code else ""))
                .append((if (settings.doDownloadTest()) TestEventType.Download.code.toString() + TestEventType.Pause.code else ""))
                .append((if (settings.doUploadTest()) TestEventType.Upload.code.toString() else ""))
                .toString()
        }

        fun toJsonString(settings: SpeedTestSettings): String {
            return SpeedTestSettings.serializer.toJson(settings)
        }
    }
}
