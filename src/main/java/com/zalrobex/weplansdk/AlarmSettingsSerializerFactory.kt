/*
 * Creates a fresh AlarmSettingsSerializer on each call, serving as SerializerProvider's lazy
 * initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.AlarmSettingsSerializer

internal object AlarmSettingsSerializerFactory : () -> AlarmSettingsSerializer {
    override fun invoke(): AlarmSettingsSerializer = AlarmSettingsSerializer()
}
