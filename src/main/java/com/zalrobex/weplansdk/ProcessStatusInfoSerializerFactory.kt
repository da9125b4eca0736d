/*
 * Creates a new ProcessStatusInfoSerializer whenever invoked; SerializerProvider's lazy property
 * calls it only once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.ProcessStatusInfoSerializer

internal object ProcessStatusInfoSerializerFactory : () -> ProcessStatusInfoSerializer {
    override fun invoke(): ProcessStatusInfoSerializer = ProcessStatusInfoSerializer()
}
