/*
 * A function object that returns a new CdmaCellSignalStrengthSerializer each call, passed straight
 * to lazy by SerializerProvider.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellSignalStrengthSerializer

internal object CdmaCellSignalStrengthSerializerFactory : () -> CdmaCellSignalStrengthSerializer {
    override fun invoke(): CdmaCellSignalStrengthSerializer = CdmaCellSignalStrengthSerializer()
}
