/*
 * Returns a new GsmCellSignalStrengthSerializer on each call, acting as the lazy initializer in
 * SerializerProvider's registry.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.GsmCellSignalStrengthSerializer

internal object GsmCellSignalStrengthSerializerFactory : () -> GsmCellSignalStrengthSerializer {
    override fun invoke(): GsmCellSignalStrengthSerializer = GsmCellSignalStrengthSerializer()
}
