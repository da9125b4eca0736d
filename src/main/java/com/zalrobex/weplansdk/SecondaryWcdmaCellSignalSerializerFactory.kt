/*
 * Function object yielding a new SecondaryWcdmaCellSignalSerializer per call, used by
 * SerializerProvider as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryWcdmaCellSignalSerializer

internal object SecondaryWcdmaCellSignalSerializerFactory : () -> SecondaryWcdmaCellSignalSerializer {
    override fun invoke(): SecondaryWcdmaCellSignalSerializer = SecondaryWcdmaCellSignalSerializer()
}
