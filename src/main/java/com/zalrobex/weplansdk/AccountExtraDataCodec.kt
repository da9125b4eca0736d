/*
 * Turns an account's three ids into a colon-separated string and back. Each id gets a random
 * two-digit prefix before hex encoding, so equal ids encode differently on each call yet decode
 * the same. creationDate and isOptIn are not carried in the string.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import java.util.Random

class AccountExtraDataCodec: Codec<AccountExtraDataReadable, String> {
    override fun encrypt(original: AccountExtraDataReadable): String {
        return "${original.weplanAccountId.toHexId()}" +
                ":${original.relationWeplanDeviceId.toHexId()}" +
                ":${original.relationLinePlanId.toHexId()}"
    }

    /**
     * Ids are parsed on each read, so a string with fewer than three parts fails only when a
     * missing id is read; creationDate is the time of that read.
     */
    override fun decrypt(encrypted: String): AccountExtraDataReadable {
        val ids = encrypted.split(":")
        return object: AccountExtraDataReadable {
            override val weplanAccountId: Int
                get() = ids[0].decodeId()
            override val relationWeplanDeviceId: Int
                get() = ids[1].decodeId()
            override val relationLinePlanId: Int
                get() = ids[2].decodeId()
            override val creationDate: WeplanDate
                get() = WeplanDateUtils.now()
            override val isOptIn: Boolean
                get() = SdkSubscription.EmptySimSubscription.isOptIn
        }
    }

    // Drops the two random leading digits added by toHexId
    private fun String.decodeId(): Int = toLong(16).toString().substring(2).toInt()

    // Prefixes the id with two random digits and encodes the result as hex
    private fun Int.toHexId(): String {
        // Abs drops any sign. Example: id 42 with prefix 57 gives 5742, hex 166e, which decodes
        // back to 42.
        val idWithPrefix = "${randomPrefix()}${Math.abs(this)}"
        return java.lang.Long.toHexString(java.lang.Long.parseLong(idWithPrefix))
    }

    private fun randomPrefix(): Int {
        // nextInt(81) plus 10 gives 10 to 90, always two digits, which the fixed substring(2) in
        // decodeId relies on.
        return Random().nextInt(81).plus(10)
    }
}
