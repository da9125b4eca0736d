/*
 * Supplies a new LocationSerializer per call as a lazy initializer for SerializerProvider.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.LocationSerializer

internal object LocationSerializerFactory : () -> LocationSerializer {
    override fun invoke(): LocationSerializer = LocationSerializer()
}
