/*
 * Returns a new ServiceStateSnapshotSerializer per call, serving as SerializerProvider's lazy
 * initializer for it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.ServiceStateSnapshotSerializer

internal object ServiceStateSnapshotSerializerFactory : () -> ServiceStateSnapshotSerializer {
    override fun invoke(): ServiceStateSnapshotSerializer = ServiceStateSnapshotSerializer()
}
