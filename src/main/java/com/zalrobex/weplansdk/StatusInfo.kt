/*
 * Pairs two ProcessImportance values and converts them to and from JSON through one shared
 * serializer that is created on first use.
 */
package com.zalrobex.weplansdk

interface ProcessStatusInfo {
    val firstState: ProcessImportance
    val secondState: ProcessImportance
    fun isUnknown(): Boolean = false

    fun toJsonString(): String = serializer.toJson(this)

    companion object JsonParser {
        private val serializer: JsonConverter<ProcessStatusInfo>
            get() = serializerLazy.value
        // A null string returns null without creating the serializer.
        fun fromJsonString(jsonString: String?): ProcessStatusInfo? {
            return jsonString?.let { serializer.fromJson(it) }
        }

        private val serializerLazy = lazy {
            SerializerFactory.createSerializer(ProcessStatusInfo::class.java)
        }
    }

    /**
     * A fixed placeholder whose two states are UNKNOWN and whose isUnknown returns true.
     * Implementations that do not override isUnknown report false.
     */
    object UnknownStatus: ProcessStatusInfo {
        override val firstState: ProcessImportance
            get() = ProcessImportance.UNKNOWN
        override val secondState: ProcessImportance
            get() = ProcessImportance.UNKNOWN

        override fun isUnknown(): Boolean = true
    }
}
