/*
 * Age ranges as singleton objects that each carry an integer code, with a reverse lookup turning a
 * stored code back into its range.
 */
package com.zalrobex.user.domain.user.info

sealed class UserAgeRange(val value: Int) {
    object Unknown : UserAgeRange(-1)
    object LessThan20 : UserAgeRange(1)
    object Between21and30 : UserAgeRange(2)
    object Between31and45 : UserAgeRange(3)
    object Between46and60 : UserAgeRange(4)
    object MoreThan60 : UserAgeRange(5)

    internal companion object {
        /**
         * Codes with no matching range, such as 0, 6 or -1, all return Unknown.
         */
        internal fun getByValue(value: Int): UserAgeRange {
            return when (value) {
                LessThan20.value -> LessThan20
                Between21and30.value -> Between21and30
                Between31and45.value -> Between31and45
                Between46and60.value -> Between46and60
                MoreThan60.value -> MoreThan60
                else -> Unknown
            }
        }
    }
}
