/*
 * Implements () -> MobilityIntervalSettingsSerializer, returning a new instance per call so
 * SerializerProvider can pass it to lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.MobilityIntervalSettingsSerializer

internal object MobilityIntervalSettingsSerializerFactory : () -> MobilityIntervalSettingsSerializer {
    override fun invoke(): MobilityIntervalSettingsSerializer = MobilityIntervalSettingsSerializer()
    }
