/*
 * Returns a new SimConnectionStatusSerializer per call, serving as SerializerProvider's lazy
 * initializer for it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SimConnectionStatusSerializer

internal object SimConnectionStatusSerializerFactory : () -> SimConnectionStatusSerializer {
    override fun invoke(): SimConnectionStatusSerializer = SimConnectionStatusSerializer()
}
