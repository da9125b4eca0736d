/*
 * Function object yielding a new SdkNotificationSerializer per call, used by SerializerProvider as
 * a lazy initializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.converter.SdkNotificationSerializer

internal object SdkNotificationSerializerFactory : () -> SdkNotificationSerializer {
    override fun invoke(): SdkNotificationSerializer = SdkNotificationSerializer()
}
