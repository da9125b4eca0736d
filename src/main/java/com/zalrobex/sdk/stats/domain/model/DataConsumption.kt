package com.zalrobex.sdk.stats.domain.model

/**
 * Used to convert data consumption to different units:
 * Kb, Mb, Gb, Tb
 */
sealed class DataConsumption private constructor(
    val bytes: Long,
    val type: Type,
    val unit: String
): Comparable<DataConsumption> {

    /**
     * Converts this DataConsumption bytes to unit specified in type.
     *
     * If type conversion is zero or type is unlimited, returns 0.
     */
    fun getValue(): Long =
        when (type.conversion) {
            // Zero and the Unlimited marker (-2) return 0 so there is no division by zero and no
            // negative quotient from the marker.
            0L, Type.Unlimited.conversion -> 0L
            else -> bytes / type.conversion
        }

    /**
     * Converts this DataConsumption bytes to unit specified in type (decimal)
     *
     * If type conversion is zero or type is unlimited, returns 0.
     */
    fun getExactValue(): Float =
        when (type.conversion) {
            // Same guard as getValue. For example, Kb(1536) gives 1536 / 1024 = 1.5.
            0L, Type.Unlimited.conversion -> 0f
            else -> bytes.toFloat() / type.conversion
        }

    /**
     * Retrieves a formatted string of this DataConsumption.
     *
     * String contains a predefined decimal precision.
     *
     * If type is equal to Unlimited, returns Unlimited string
     *
     */
    fun toDecimalString() =
        when (type) {
            // Unlimited holds 0 bytes, so it needs its own text. Otherwise Kb(1536) prints "1.50
            // KB", with the decimal separator taken from the default locale.
            Type.Unlimited -> "Unlimited"
            else -> String.format("%.2f $unit", getExactValue())
        }

    /**
     * Defines types of consumption
     */
    enum class Type(
        /**
         * Conversion value for bytes, in other words, defines how to convert
         * from byte to it's size.
         *
         * example: 1Kb is 1024 bytes.
         *
         */
        val conversion: Long
    ) {
        Unknown(UNKNOWN),
        Unlimited(UNLIMITED),
        bytes(1),
        Kb(1024),
        /**
         * 1,048,576 bytes; Tb is 1,099,511,627,776, which still fits in a Long.
         */
        Mb(Kb.conversion * 1024),
        Gb(Mb.conversion * 1024),
        Tb(Gb.conversion * 1024);

        fun toBytes(value: Long) =
            when (this) {
                // The value is ignored and the Unlimited marker is returned, so get() on the
                // result maps back to Unlimited.
                Unlimited -> conversion
                else -> value * conversion
            }

        fun fromBytes(bytes: Long) =
            when (conversion) {
                0L, Unlimited.conversion -> 0L
                else -> bytes / conversion
            }
    }

    /**
     * Only bytes are compared, so Kb(2048) and Mb(2048) are equal and Unlimited (0 bytes) sorts
     * with empty consumption.
     */
    override fun compareTo(other: DataConsumption): Int {
        return this.bytes.compareTo(other.bytes)
    }

    companion object {

        const val UNKNOWN = -1L
        const val UNLIMITED = -2L

        /**
         * Retrieves a DataConsumption based on a list of DataConsumption. The sum
         * of their bytes is used to compute the return value.
         */
        fun get(consumptionList: List<DataConsumption>): DataConsumption {
            // Unlimited entries add 0 bytes, so the sum is never Unlimited. An empty list gives
            // Bytes(0).
            val bytesSum = consumptionList.map { it.bytes }.sum()
            return get(bytesSum)
        }

        /**
         * Retrieves a DataConsumption based on a bytes.
         */
        operator fun get(bytes: Long): DataConsumption {
            // The marker values must be matched before the ranges. Unknown (-1) becomes Mb(0), and
            // 1536 becomes Kb.
            return when(bytes) {
                Type.Unlimited.conversion -> Unlimited
                Type.Unknown.conversion -> Mb(0)
                in (0..(Type.Kb.conversion - 1)) -> Bytes(bytes)
                in (Type.Kb.conversion..(Type.Mb.conversion - 1)) -> Kb(bytes)
                in (Type.Mb.conversion..(Type.Gb.conversion - 1)) -> Mb(bytes)
                in (Type.Gb.conversion..(Type.Tb.conversion - 1)) -> Gb(bytes)
                else -> Tb(bytes)
            }
        }

    }

    class Bytes(bytes: Long): DataConsumption(bytes, Type.bytes, "B")

    class Kb(bytes: Long): DataConsumption(bytes, Type.Kb, "KB")
    class Mb(bytes: Long): DataConsumption(bytes, Type.Mb, "MB")
    class Gb(bytes: Long): DataConsumption(bytes, Type.Gb, "GB")
    class Tb(bytes: Long): DataConsumption(bytes, Type.Tb, "TB")
    /**
     * Bytes is 0, so getValue and getExactValue return 0.
     */
    object Unlimited: DataConsumption(0, Type.Unlimited, "MB")

}
