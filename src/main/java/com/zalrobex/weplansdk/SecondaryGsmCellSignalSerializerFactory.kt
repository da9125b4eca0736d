/*
 * Function object yielding a new SecondaryGsmCellSignalSerializer per call, used by
 * SerializerProvider as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryGsmCellSignalSerializer

internal object SecondaryGsmCellSignalSerializerFactory : () -> SecondaryGsmCellSignalSerializer {
    override fun invoke(): SecondaryGsmCellSignalSerializer = SecondaryGsmCellSignalSerializer()
}
