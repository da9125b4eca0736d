/*
 * Reports whether stored user info still needs sending: it must exist, be unsent, and hold at
 * least one known value.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.user.domain.user.info.UserAgeRange
import com.zalrobex.user.domain.user.info.UserGender
import com.zalrobex.user.domain.user.info.UserInfoManager

internal class UserInfoPendingChecker(private val context: Context): AvailabilityCheck {

    override fun isAvailable(): Boolean {
        val userInfo = UserInfoManager.getUserInfo(context)
        // For example, gender Unknown, age range Unknown and ageBirth 0 give false, even if the
        // info was never sent.
        return userInfo != null
            && !userInfo.hasBeenSent()
            && (
            userInfo.gender != UserGender.Unknown
            || userInfo.ageRange != UserAgeRange.Unknown
            || userInfo.ageBirth > 0
        )
    }
}
