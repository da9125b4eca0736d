/*
 * Pairs a settings key with a typed value and the ValueKind tag that matches it, for string and
 * long settings.
 */
package com.zalrobex.weplansdk

internal sealed class Setting<T>(val key: String, val value: T, val type: ValueKind) {

    internal class StringSetting(key: String, value: String): Setting<String>(key, value, ValueKind.StringValue)

    internal class LongSetting(key: String, value: Long): Setting<Long>(key, value, ValueKind.LongValue)

}
