/*
 * Function object yielding a new SecondaryWcdmaCellIdentitySerializer per call, used by
 * SerializerProvider as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryWcdmaCellIdentitySerializer

internal object SecondaryWcdmaCellIdentitySerializerFactory : () -> SecondaryWcdmaCellIdentitySerializer {
    override fun invoke(): SecondaryWcdmaCellIdentitySerializer = SecondaryWcdmaCellIdentitySerializer()
}
