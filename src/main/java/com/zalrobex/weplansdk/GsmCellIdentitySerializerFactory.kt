/*
 * Returns a new GsmCellIdentitySerializer on each call, acting as the lazy initializer in
 * SerializerProvider.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.GsmCellIdentitySerializer

internal object GsmCellIdentitySerializerFactory : () -> GsmCellIdentitySerializer {
    override fun invoke(): GsmCellIdentitySerializer = GsmCellIdentitySerializer()
}
