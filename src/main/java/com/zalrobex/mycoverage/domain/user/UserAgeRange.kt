/*
 * Maps integer codes to age brackets; get scans every constant and returns Unknown for any code
 * without a match, such as 7.
 */
package com.zalrobex.mycoverage.domain.user

enum class UserAgeRange(val value: Int) {
    Unknown(-1),
    LessThan20(1),
    Between21and30(2),
    Between31and45(3),
    Between46and60(4),
    MoreThan60(5)
    ;

    companion object {
        fun get(value: Int): UserAgeRange =
            values().firstOrNull { it.value == value } ?: Unknown
    }

}
