/*
 * Function object yielding a new SecondaryCellSerializer per call, used as a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SecondaryCellSerializer

internal object SecondaryCellSerializerFactory : () -> SecondaryCellSerializer {
    override fun invoke(): SecondaryCellSerializer = SecondaryCellSerializer()
}
