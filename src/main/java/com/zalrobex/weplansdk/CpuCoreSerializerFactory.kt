/*
 * Builds a new CpuCoreSerializer per call; SerializerProvider caches it through lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CpuCoreSerializer

internal object CpuCoreSerializerFactory : () -> CpuCoreSerializer {
    override fun invoke(): CpuCoreSerializer = CpuCoreSerializer()
}
