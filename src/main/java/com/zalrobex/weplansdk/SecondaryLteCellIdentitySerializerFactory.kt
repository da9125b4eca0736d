/*
 * Function object yielding a new SecondaryLteCellIdentitySerializer per call, used by
 * SerializerProvider as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryLteCellIdentitySerializer

internal object SecondaryLteCellIdentitySerializerFactory : () -> SecondaryLteCellIdentitySerializer {
    override fun invoke(): SecondaryLteCellIdentitySerializer = SecondaryLteCellIdentitySerializer()
}
