/*
 * Creates a new ScanWifiSerializer whenever invoked; SerializerProvider's lazy property calls it
 * once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSerializer

internal object ScanWifiSerializerFactory : () -> ScanWifiSerializer {
    override fun invoke(): ScanWifiSerializer = ScanWifiSerializer()
}
