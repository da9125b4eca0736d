/*
 * Supplies a new LteCellIdentitySerializer per call as a lazy initializer for SerializerProvider's
 * cache.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.LteCellIdentitySerializer

internal object LteCellIdentitySerializerFactory : () -> LteCellIdentitySerializer {
    override fun invoke(): LteCellIdentitySerializer = LteCellIdentitySerializer()
}
