/*
 * Declares a settings holder specialised to SdkMarker values.
 */
package com.zalrobex.weplansdk

interface SdkMarkerSettingsHolder : SettingsHolder<SdkMarker>
