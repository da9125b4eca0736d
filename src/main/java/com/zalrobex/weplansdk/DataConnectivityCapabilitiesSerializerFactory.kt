/*
 * Implements () -> DataConnectivityCapabilitiesSerializer and returns a new instance on each call,
 * so SerializerProvider can hand it directly to lazy.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.DataConnectivityCapabilitiesSerializer

internal object DataConnectivityCapabilitiesSerializerFactory : () -> DataConnectivityCapabilitiesSerializer {
    override fun invoke(): DataConnectivityCapabilitiesSerializer = DataConnectivityCapabilitiesSerializer()
    }
