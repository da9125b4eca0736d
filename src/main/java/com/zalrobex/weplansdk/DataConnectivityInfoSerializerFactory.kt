/*
 * Implements () -> DataConnectivityInfoSerializer and returns a new instance each call, so lazy
 * can use it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.DataConnectivityInfoSerializer

internal object DataConnectivityInfoSerializerFactory : () -> DataConnectivityInfoSerializer {
    override fun invoke(): DataConnectivityInfoSerializer = DataConnectivityInfoSerializer()
}
