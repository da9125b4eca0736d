/*
 * Describes a ping run as connection settings plus a ping count. A config is valid only when
 * countPing is above zero, so the default with 10 pings is valid. The default settings use 2000
 * and 5000 for the connect and socket timeouts and -1 for both buffer sizes.
 */
package com.zalrobex.weplansdk

interface ConnectionPingConfig {

    val connectionSettings: ConnectionSettings

    val countPing: Int

    fun isValid(): Boolean

    object PingConfigHelper {
        fun isValidConfig(config: ConnectionPingConfig): Boolean {
            return config.countPing > 0
        }
    }

    object DefaultPingConfig: ConnectionPingConfig {

        override val connectionSettings: ConnectionSettings
            get() = DefaultConnectionSettings

        override val countPing: Int
            get() = 10

        override fun isValid(): Boolean = PingConfigHelper.isValidConfig(this)
    }

    object DefaultConnectionSettings: ConnectionSettings {

        override val connectTimeout: Int
            get() = 2000
        override val soTimeout: Int
            get() = 5000
        override val sendBuffer: Int
            get() = -1

        override val recvBuffer: Int
            get() = -1
    }
}
