/*
 * Implements () -> SensorListWindowSettingsSerializer, returning a new instance per call so
 * SerializerProvider can pass it to lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SensorListWindowSettingsSerializer

internal object SensorListWindowSettingsSerializerFactory : () -> SensorListWindowSettingsSerializer {
    override fun invoke(): SensorListWindowSettingsSerializer = SensorListWindowSettingsSerializer()
}
