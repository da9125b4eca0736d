/*
 * Creates a new WifiDataSerializer whenever invoked; SerializerProvider's lazy property calls it
 * once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.WifiDataSerializer

internal object WifiDataSerializerFactory : () -> WifiDataSerializer {
    override fun invoke(): WifiDataSerializer = WifiDataSerializer()
}
