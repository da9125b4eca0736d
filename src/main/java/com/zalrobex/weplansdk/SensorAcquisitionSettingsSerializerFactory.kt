/*
 * Implements () -> SensorAcquisitionSettingsSerializer, returning a new instance per call so
 * SerializerProvider can pass it to lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SensorAcquisitionSettingsSerializer

internal object SensorAcquisitionSettingsSerializerFactory : () -> SensorAcquisitionSettingsSerializer {
    override fun invoke(): SensorAcquisitionSettingsSerializer = SensorAcquisitionSettingsSerializer()
    }
