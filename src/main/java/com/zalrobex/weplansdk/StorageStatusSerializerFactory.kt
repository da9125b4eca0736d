/*
 * Returns a new StorageStatusSerializer per call, serving as SerializerProvider's lazy
 * initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.StorageStatusSerializer

internal object StorageStatusSerializerFactory : () -> StorageStatusSerializer {
    override fun invoke(): StorageStatusSerializer = StorageStatusSerializer()
}
