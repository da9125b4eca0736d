/*
 * Builds a new CellEnvironmentSerializer per call; SerializerProvider caches the first one through
 * lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CellEnvironmentSerializer

internal object CellEnvironmentSerializerFactory : () -> CellEnvironmentSerializer {
    override fun invoke(): CellEnvironmentSerializer = CellEnvironmentSerializer()
}
