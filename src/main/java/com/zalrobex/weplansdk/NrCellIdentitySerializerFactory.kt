/*
 * Creates a new NrCellIdentitySerializer whenever invoked; SerializerProvider's lazy property
 * calls it only once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.NrCellIdentitySerializer

internal object NrCellIdentitySerializerFactory : () -> NrCellIdentitySerializer {
    override fun invoke(): NrCellIdentitySerializer = NrCellIdentitySerializer()
}
