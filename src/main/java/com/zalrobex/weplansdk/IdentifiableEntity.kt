package com.zalrobex.weplansdk

/**
 * A stored Wi-Fi scan, identified by its row id, as it is synced.
 */
interface IdentifiableEntity : WifiScanSnapshot, SdkInfo2 {
    val id: Int

    object IdentifiableHelper {
        private val serializer by lazy { SerializerFactory.createSerializer(WifiScanSnapshot::class.java) }

        fun isGeoReferenced(entity: IdentifiableEntity): Boolean = entity.location != null

        fun toJsonString(entity: IdentifiableEntity): String = serializer.toJson(entity)
    }
}
