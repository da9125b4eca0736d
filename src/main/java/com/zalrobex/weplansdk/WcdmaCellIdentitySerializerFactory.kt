/*
 * Creates a new WcdmaCellIdentitySerializer whenever invoked; SerializerProvider's lazy property
 * calls it once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.WcdmaCellIdentitySerializer

internal object WcdmaCellIdentitySerializerFactory : () -> WcdmaCellIdentitySerializer {
    override fun invoke(): WcdmaCellIdentitySerializer = WcdmaCellIdentitySerializer()
}
