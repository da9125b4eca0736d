/*
 * Holds DataRetentionConfig settings through SettingsHolder2, adding nothing more.
 */
package com.zalrobex.weplansdk

interface ConfigSettingsRepository : SettingsHolder2<DataRetentionConfig>
