/*
 * Returns a new SensorEventInfoSerializer per call, serving as SerializerProvider's lazy
 * initializer for it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SensorEventInfoSerializer

internal object SensorEventInfoSerializerFactory : () -> SensorEventInfoSerializer {
    override fun invoke(): SensorEventInfoSerializer = SensorEventInfoSerializer()
}
