/*
 * Keeps a single user record of gender, age range and birth year in a UserDataRepository, along
 * with whether it has been sent. setInfo calls update on the existing record and writes it back,
 * or creates a record marked unsent when none exists. markAsSent sets the sync flag on the stored
 * record and writes it back, and does nothing when there is none.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.user.info.UserAgeRange
import com.zalrobex.user.domain.user.info.UserGender
import com.zalrobex.user.domain.user.info.UserInfo
import com.zalrobex.user.domain.user.info.UserInfoRepository

class UserInfoDataRepository<DATA : MutableUserInfo>(private val datasource: UserDataRepository<DATA>) :
    UserInfoRepository {

    private fun createUserInfo(
        userGender: UserGender,
        userAgeRange: UserAgeRange,
        yearBirth: Int
    ) {
        datasource.create(object : UserInfo {
            override val gender: UserGender get() = userGender
            override val ageRange: UserAgeRange get() = userAgeRange
            override val ageBirth: Int get() = yearBirth
            // New records always start as not sent, so markAsSent must follow a successful send.
            override fun hasBeenSent(): Boolean = false
        })
    }

    override fun getUserInfo(): UserInfo? {
        return datasource.get()
    }

    override fun markAsSent() {
        datasource.get()
            ?.also {
                it.updateSyncStatus(true)
                datasource.update(it)
            }
    }

    override fun setInfo(
        userGender: UserGender,
        ageRange: UserAgeRange,
        yearBirth: Int
    ) {
        datasource.get()
            ?.also {
                it.update(userGender, ageRange, yearBirth)
                datasource.update(it)
            } ?: {
            createUserInfo(userGender, ageRange, yearBirth)
        }()
    }
}
