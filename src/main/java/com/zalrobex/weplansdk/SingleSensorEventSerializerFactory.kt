/*
 * Returns a new SingleSensorEventSerializer per call, serving as SerializerProvider's lazy
 * initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SingleSensorEventSerializer

internal object SingleSensorEventSerializerFactory : () -> SingleSensorEventSerializer {
    override fun invoke(): SingleSensorEventSerializer = SingleSensorEventSerializer()
}
