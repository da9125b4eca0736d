/*
 * Creates a new NrCellSignalStrengthSerializer whenever invoked; SerializerProvider's lazy
 * property calls it only once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.NrCellSignalStrengthSerializer

internal object NrCellSignalStrengthSerializerFactory : () -> NrCellSignalStrengthSerializer {
    override fun invoke(): NrCellSignalStrengthSerializer = NrCellSignalStrengthSerializer()
}
