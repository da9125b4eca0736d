/*
 * Creates a new WcdmaCellSignalStrengthSerializer whenever invoked; SerializerProvider's lazy
 * property calls it only once.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.WcdmaCellSignalStrengthSerializer

internal object WcdmaCellSignalStrengthSerializerFactory : () -> WcdmaCellSignalStrengthSerializer {
    override fun invoke(): WcdmaCellSignalStrengthSerializer = WcdmaCellSignalStrengthSerializer()
}
