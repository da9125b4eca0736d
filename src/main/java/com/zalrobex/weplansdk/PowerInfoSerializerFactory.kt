/*
 * Creates a new PowerInfoSerializer whenever invoked; SerializerProvider's lazy property calls it
 * once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.PowerInfoSerializer

internal object PowerInfoSerializerFactory : () -> PowerInfoSerializer {
    override fun invoke(): PowerInfoSerializer = PowerInfoSerializer()
}
