/*
 * Converts ConnectedDevice with no content: every device serializes to an empty object, and any
 * input, whatever its keys, reads back as a new field-free JsonConnectedDevice.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for ConnectedDevice, which carries no fields: each device is an empty object.
 */
internal class ConnectedDeviceSerializer : ItemSerializer<ConnectedDevice> {

    /**
     * Field-free implementation that deserialize returns.
     */
    private class JsonConnectedDevice : ConnectedDevice

    /**
     * The input is ignored, so it is not even checked to be an object.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ConnectedDevice =
        JsonConnectedDevice()

    override fun serialize(src: ConnectedDevice, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonObject()
}
