/*
 * Supplies a new MemoryStatusSerializer per call as a lazy initializer for SerializerProvider.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.MemoryStatusSerializer

internal object MemoryStatusSerializerFactory : () -> MemoryStatusSerializer {
    override fun invoke(): MemoryStatusSerializer = MemoryStatusSerializer()
}
