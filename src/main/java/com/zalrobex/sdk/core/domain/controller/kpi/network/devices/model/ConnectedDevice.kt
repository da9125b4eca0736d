package com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model

import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

/**
 * A device found on the local network the phone is connected to.
 */
interface ConnectedDevice {
    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(ConnectedDevice::class.java) }
        private val listType = object : TypeToken<List<ConnectedDevice>>() {}

        /** Null or empty input gives no devices. */
        fun parse(json: String?): List<ConnectedDevice> =
            if (json.isNullOrEmpty()) emptyList() else serializer.fromJsonList(json, listType)

        fun toJsonString(devices: List<ConnectedDevice>): String = serializer.toJsonList(devices, listType)
    }
}
