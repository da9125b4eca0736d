package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory

/**
 * A speed test server: its base address and the paths of its download, upload and ping endpoints.
 */
interface TestPoint {
    val name: String
    val server: String
    val downloadUrl: String
    val uploadUrl: String
    val pingURL: String

    fun toJsonString(): String = serializer.toJson(this)

    /**
     * No server is known without remote settings: every field is empty.
     */
    object DefaultTestPoint : TestPoint {
        override val name: String = ""
        override val server: String = ""
        override val downloadUrl: String = ""
        override val uploadUrl: String = ""
        override val pingURL: String = ""
    }

    companion object {
        private val serializer: JsonConverter<TestPoint> by lazy { SerializerFactory.createSerializer(TestPoint::class.java) }

        fun fromJsonString(json: String?): TestPoint? = json?.let { serializer.fromJson(it) }
    }
}
