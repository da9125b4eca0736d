/*
 * Function object yielding a new SecondaryNrCellIdentitySerializer per call, used by
 * SerializerProvider as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryNrCellIdentitySerializer

internal object SecondaryNrCellIdentitySerializerFactory : () -> SecondaryNrCellIdentitySerializer {
    override fun invoke(): SecondaryNrCellIdentitySerializer = SecondaryNrCellIdentitySerializer()
}
