/*
 * Builds a new CellSerializer per call; SerializerProvider caches it through lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CellSerializer

internal object CellSerializerFactory : () -> CellSerializer {
    override fun invoke(): CellSerializer = CellSerializer()
}
