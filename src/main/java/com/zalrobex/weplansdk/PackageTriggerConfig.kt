/*
 * Describes when package events trigger work: an enabled flag, a retry delay, and the app states
 * and app categories that count. The default is disabled, with a retry delay of 30, install and
 * remove states, and user and preinstalled apps. The companion object builds a configuration from
 * JSON.
 */
package com.zalrobex.weplansdk

interface PackageTriggerConfig {

    fun isEnabled(): Boolean
    fun getRetryDelay(): Int
    fun getEventTypes(): List<AppState>
    fun getSources(): List<AppInfo.AppCategory>

    object DefaultPackageTriggerConfig: PackageTriggerConfig {
        override fun isEnabled(): Boolean = false
        override fun getRetryDelay(): Int = 30
        override fun getEventTypes(): List<AppState> {
            return listOf(
                AppState.Install,
                AppState.Remove,
            )
        }

        override fun getSources(): List<AppInfo.AppCategory> {
            return listOf(
                AppInfo.AppCategory.USER,
                AppInfo.AppCategory.PREINSTALLED
            )
        }
    }

    companion object {
        /**
         * Created once, on the first fromJson call with non-null input.
         */
        private val serializerLazy = lazy { SerializerFactory.createSerializer(PackageTriggerConfig::class.java) }
        fun fromJson(json: String?): PackageTriggerConfig? {
            // A null input returns null without touching the serializer.
            return json?.let {
                getSerializer().fromJson(it)
            }
        }

        private fun getSerializer(): JsonConverter<PackageTriggerConfig> {
            return serializerLazy.value
        }
    }
}
