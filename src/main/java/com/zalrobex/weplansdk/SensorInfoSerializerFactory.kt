/*
 * Returns a new SensorInfoSerializer per call, serving as SerializerProvider's lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SensorInfoSerializer

internal object SensorInfoSerializerFactory : () -> SensorInfoSerializer {
    override fun invoke(): SensorInfoSerializer = SensorInfoSerializer()
}
