/*
 * A function object that returns a new CellConnectionInfoSerializer each call, passed straight to
 * lazy by SerializerProvider.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.CellConnectionInfoSerializer

internal object CellConnectionInfoSerializerFactory : () -> CellConnectionInfoSerializer {
    override fun invoke(): CellConnectionInfoSerializer = CellConnectionInfoSerializer()
}
