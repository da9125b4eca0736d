/*
 * Creates a fresh BatteryInfoSerializer on each call, serving as SerializerProvider's lazy
 * initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.BatteryInfoSerializer

internal object BatteryInfoSerializerFactory : () -> BatteryInfoSerializer {
    override fun invoke(): BatteryInfoSerializer = BatteryInfoSerializer()
}
