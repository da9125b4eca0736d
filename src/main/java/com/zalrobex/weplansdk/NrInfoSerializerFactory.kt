/*
 * Creates a new NrInfoSerializer whenever invoked; SerializerProvider's lazy property calls it
 * once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.NrInfoSerializer

internal object NrInfoSerializerFactory : () -> NrInfoSerializer {
    override fun invoke(): NrInfoSerializer = NrInfoSerializer()
}
