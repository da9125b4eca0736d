/*
 * Ping selection modes keyed by integer; fromValue falls back to Random for any other code, such
 * as 3.
 */
package com.zalrobex.weplansdk

enum class PingAlgorithm(val value: Int) {
    Random(1),
    LesserPing(2);

    companion object Resolver {
        fun fromValue(value: Int): PingAlgorithm {
            return values().firstOrNull { it.value == value } ?: Random
        }
    }
}
