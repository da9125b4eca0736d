/*
 * Extends UserInfo with setters for gender, age range and birthday, and for a sync flag.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.user.info.UserAgeRange
import com.zalrobex.user.domain.user.info.UserGender
import com.zalrobex.user.domain.user.info.UserInfo

interface MutableUserInfo: UserInfo {
    fun update(gender: UserGender, ageRange: UserAgeRange, birthday: Int)
    fun updateSyncStatus(sync: Boolean)

}
