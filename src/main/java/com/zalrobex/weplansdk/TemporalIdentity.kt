/*
 * Defines an identity made of a ULID string, an rlpId, a creation date and a start date, which is
 * the start of the creation day. The factory builds each id from the date's milliseconds plus 10
 * bytes from SecureRandom. create wraps that id in a private implementation. The default helpers
 * check the id format and whether a given number of days has passed since the start date.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.github.guepardoapps.kulid.ULID
import java.security.SecureRandom

interface TemporalIdentity {

    val rlpId: Int
    val id: String
    val creationDate: WeplanDate
    val startDate: WeplanDate

    fun isValid(): Boolean

    companion object TemporalIdentityFactory {

        private fun randomBytes(entropySize: Int = 10): ByteArray {
            return SecureRandom().generateSeed(entropySize)
        }

        fun generateId(date: WeplanDate): String {
            return ULID.generate(
                date.millis,
                randomBytes()
            )
        }

        fun create(rlpId: Int, date: WeplanDate): TemporalIdentity {
            return TemporalIdentityImpl(
                rlpId = rlpId,
                id = generateId(date),
                creationDate = date,
            )
        }
    }

    object TemporalIdentityDefaults {
        fun isValidDefault(identity: TemporalIdentity): Boolean {
            return identity.id.isNotEmpty() && ULID.isValid(identity.id)
        }

        fun getStartDate(identity: TemporalIdentity): WeplanDate {
            return identity.creationDate.toLocalDate().withTimeAtStartOfDay()
        }

        fun isValidForDays(identity: TemporalIdentity, days: Int): Boolean {
            // True only for a valid id whose start date plus days lies in the past. For example,
            // an identity created at 15:00 on day 1 with days = 2 turns true once day 3 begins.
            return identity.isValid() && identity.startDate.plusDays(days).isBeforeNow()
        }
    }

    private class TemporalIdentityImpl(
        override val rlpId: Int,
        override val id: String,
        override val creationDate: WeplanDate
    ): TemporalIdentity {

        override val startDate: WeplanDate
            get() = TemporalIdentityDefaults.getStartDate(this)

        override fun isValid(): Boolean {
            return TemporalIdentityDefaults.isValidDefault(this)
        }


    }
}
