/*
 * Function object yielding a new SecondaryNrCellSignalSerializer per call, used by
 * SerializerProvider as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryNrCellSignalSerializer

internal object SecondaryNrCellSignalSerializerFactory : () -> SecondaryNrCellSignalSerializer {
    override fun invoke(): SecondaryNrCellSignalSerializer = SecondaryNrCellSignalSerializer()
}
