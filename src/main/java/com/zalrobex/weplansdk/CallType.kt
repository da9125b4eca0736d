/*
 * Maps integer call-type codes to named call kinds.
 */
package com.zalrobex.weplansdk

enum class CallType(val value: Int) {
    None(-1),
    Call(2),
    Voip(3),
    CallScreening(4),
    CallRedirect(5),
    VoipRedirect(6);

    companion object {
        /**
         * Linear search over the entries. Any code with no match, such as 0 or 1, yields None, as
         * -1 does.
         */
        fun fromValue(value: Int): CallType {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            return None
        }
    }
}
