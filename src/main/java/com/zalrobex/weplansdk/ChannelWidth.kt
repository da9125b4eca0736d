/*
 * Maps integer channel-width codes and readable labels to ChannelWidth values and back, with
 * toString giving the label.
 */
package com.zalrobex.weplansdk

enum class ChannelWidth(val value: Int, val readableName: String) {
    ChannelWidthUnknown(-1, "Unknown"),
    ChannelWidth20Mhz(0, "20Mhz"),
    ChannelWidth40Mhz(1, "40Mhz"),
    ChannelWidth80Mhz(2, "80Mhz"),
    ChannelWidth160Mhz(3, "160Mhz"),
    ChannelWidth80PlusMhz(4, "80+Mhz");

    override fun toString(): String {
        return readableName
    }

    companion object PARSER {
        fun fromValue(value: Int): ChannelWidth {
            // An unmatched code such as 7, or an unmatched label, yields ChannelWidthUnknown
            // instead of throwing.
            return values().firstOrNull { it.value == value } ?: ChannelWidthUnknown
        }

        fun fromReadableName(readableName: String): ChannelWidth {
            return values().firstOrNull { it.readableName == readableName } ?: ChannelWidthUnknown
        }
    }
}
