/*
 * Enumerates cell groups, each holding a private integer: unknown is 0, then 1 and 2.
 */
package com.zalrobex.weplansdk

enum class CellGroup(private val value: Int) {
    GROUP_UNKNOWN(0),
    GROUP_1(1),
    GROUP_2(2);

    companion object
}
