/*
 * Returns a new DeviceSnapshotSerializer on each call, acting as the lazy initializer in
 * SerializerProvider.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.DeviceSnapshotSerializer

internal object DeviceSnapshotSerializerFactory : () -> DeviceSnapshotSerializer {
    override fun invoke(): DeviceSnapshotSerializer = DeviceSnapshotSerializer()
}
