/*
 * Builds a new CpuStatusSerializer per call; SerializerProvider caches the first one through lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CpuStatusSerializer

internal object CpuStatusSerializerFactory : () -> CpuStatusSerializer {
    override fun invoke(): CpuStatusSerializer = CpuStatusSerializer()
}
