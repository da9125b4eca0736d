/*
 * Checks two things. A profile with UNKNOWN gender counts as not registered. A known gender, its
 * age range and the sent mark are stored, so a repository from a second factory call reads them
 * back.
 */
package com.zalrobex.mycoverage.data.repository

import com.zalrobex.mycoverage.domain.user.UserAgeRange
import com.zalrobex.mycoverage.domain.user.UserGender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserInfoRepositoryTest {

    @Test
    fun profileIsRegisteredOnceAGenderIsKnownAndKeepsItsSentMark() {
        val repository = UserInfoRepositoryFactory.create(RuntimeEnvironment.getApplication())
        repository.setInfo(UserGender.UNKNOWN, UserAgeRange.Between31and45)
        assertFalse(repository.isUserInfoRegistered())

        repository.setInfo(UserGender.FEMALE, UserAgeRange.Between31and45)
        repository.markAsSent()
        // A separate create call reads the stored profile; userInfo!! fails if nothing was kept.
        val info = UserInfoRepositoryFactory.create(RuntimeEnvironment.getApplication()).userInfo!!
        assertEquals(Triple(UserGender.FEMALE, UserAgeRange.Between31and45, true), Triple(info.gender, info.ageRange, info.hasBeenSent()))
    }
}
