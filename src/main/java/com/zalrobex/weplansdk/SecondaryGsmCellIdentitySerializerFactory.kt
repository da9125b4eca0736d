/*
 * Function object yielding a new SecondaryGsmCellIdentitySerializer per call, used by
 * SerializerProvider as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryGsmCellIdentitySerializer

internal object SecondaryGsmCellIdentitySerializerFactory : () -> SecondaryGsmCellIdentitySerializer {
    override fun invoke(): SecondaryGsmCellIdentitySerializer = SecondaryGsmCellIdentitySerializer()
}
