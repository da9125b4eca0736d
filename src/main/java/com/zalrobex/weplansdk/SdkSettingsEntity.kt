package com.zalrobex.weplansdk

/**
 * A video analysis as the host app hands it to the SDK: the stats plus the host's test id and
 * origin.
 */
interface SdkSettingsEntity : VideoSessionStats, HostInfo
