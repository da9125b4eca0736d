/*
 * A function object that returns a new CdmaCellIdentitySerializer each call, used as a lazy
 * initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellIdentitySerializer

internal object CdmaCellIdentitySerializerFactory : () -> CdmaCellIdentitySerializer {
    override fun invoke(): CdmaCellIdentitySerializer = CdmaCellIdentitySerializer()
}
