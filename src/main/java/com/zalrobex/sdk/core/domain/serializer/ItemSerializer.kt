package com.zalrobex.sdk.core.domain.serializer

import com.google.gson.JsonDeserializer
import com.google.gson.JsonSerializer

/**
 * A Gson adapter for one model type, registered for it and its implementations.
 */
interface ItemSerializer<T> : JsonSerializer<T>, JsonDeserializer<T>
