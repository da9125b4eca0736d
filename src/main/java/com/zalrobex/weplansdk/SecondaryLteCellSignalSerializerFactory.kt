/*
 * Function object yielding a new SecondaryLteCellSignalSerializer per call, used by
 * SerializerProvider as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryLteCellSignalSerializer

internal object SecondaryLteCellSignalSerializerFactory : () -> SecondaryLteCellSignalSerializer {
    override fun invoke(): SecondaryLteCellSignalSerializer = SecondaryLteCellSignalSerializer()
}
