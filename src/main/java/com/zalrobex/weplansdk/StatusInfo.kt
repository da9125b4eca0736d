package com.zalrobex.weplansdk

interface StatusInfo {
    val firstState: ProcessImportance
    val secondState: ProcessImportance
    /**
     * Only UnknownStatus overrides this to true.
     */
    fun isUnknown(): Boolean = false

    fun toJsonString(): String = serializer.toJson(this)

    companion object JsonParser {
        private val serializer: JsonConverter<StatusInfo>
            get() = serializerLazy.value
        // A null input gives null without building the serializer.
        fun fromJsonString(jsonString: String?): StatusInfo? {
            return jsonString?.let { serializer.fromJson(it) }
        }

        // Built on the first serialize or parse call, then reused.
        private val serializerLazy = lazy {
            SerializerFactory.createSerializer(StatusInfo::class.java)
        }
    }

    /**
     * Placeholder status whose two states are always UNKNOWN.
     */
    object UnknownStatus: StatusInfo {
        override val firstState: ProcessImportance
            get() = ProcessImportance.UNKNOWN
        override val secondState: ProcessImportance
            get() = ProcessImportance.UNKNOWN

        override fun isUnknown(): Boolean = true
    }
}
