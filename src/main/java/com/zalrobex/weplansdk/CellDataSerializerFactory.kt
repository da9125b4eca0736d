/*
 * Builds a new CellDataSerializer per call; SerializerProvider caches it through lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CellDataSerializer

internal object CellDataSerializerFactory : () -> CellDataSerializer {
    override fun invoke(): CellDataSerializer = CellDataSerializer()
}
