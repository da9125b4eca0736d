/*
 * Supplies a new LteCellSignalStrengthSerializer per call as a lazy initializer for
 * SerializerProvider's cached serializers.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.LteCellSignalStrengthSerializer

internal object LteCellSignalStrengthSerializerFactory : () -> LteCellSignalStrengthSerializer {
    override fun invoke(): LteCellSignalStrengthSerializer = LteCellSignalStrengthSerializer()
}
