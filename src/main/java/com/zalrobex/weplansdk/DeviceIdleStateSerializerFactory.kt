/*
 * Returns a new DeviceIdleStateSerializer on each call, acting as the lazy initializer in
 * SerializerProvider.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.DeviceIdleStateSerializer

internal object DeviceIdleStateSerializerFactory : () -> DeviceIdleStateSerializer {
    override fun invoke(): DeviceIdleStateSerializer = DeviceIdleStateSerializer()
}
