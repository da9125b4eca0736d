/*
 * Implements () -> WifiProviderSettingsSerializer, returning a new instance each call so lazy can
 * use it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.WifiProviderSettingsSerializer

internal object WifiProviderSettingsSerializerFactory : () -> WifiProviderSettingsSerializer {
    override fun invoke(): WifiProviderSettingsSerializer = WifiProviderSettingsSerializer()
}
