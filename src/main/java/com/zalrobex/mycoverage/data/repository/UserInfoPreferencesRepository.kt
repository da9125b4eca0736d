/*
 * Stores the user's gender, age range and a sent flag in the "MyCoverage" preferences file.
 * userInfo rebuilds a read-only snapshot only when a known gender was saved.
 */
package com.zalrobex.mycoverage.data.repository

import android.content.Context
import android.content.SharedPreferences

import com.zalrobex.mycoverage.domain.user.UserAgeRange
import com.zalrobex.mycoverage.domain.user.UserGender
import com.zalrobex.mycoverage.domain.user.UserInfo
import com.zalrobex.mycoverage.domain.user.UserInfoRepository

class UserInfoPreferencesRepository(private val context: Context) : UserInfoRepository {

    companion object {
        private const val PREFS_FILE = "MyCoverage"
        private const val USER_INFO_GENDER_KEY = "UserInfoGender"
        private const val USER_INFO_AGE_KEY = "UserInfoAgeRange"
        private const val USER_INFO_SYNC_KEY = "UserInfoSync"
    }

    /**
     * Opened lazily on first access, so building the repository does not touch storage.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
    }

    override fun setInfo(
        userGender: UserGender,
        ageRange: UserAgeRange
    ) {
        preferences
            .edit()
            ?.apply {
                // Gender is stored by readableName and age by its int value; userInfo maps them
                // back through UserGender.get and UserAgeRange.get.
                putString(USER_INFO_GENDER_KEY, userGender.readableName)
                putInt(USER_INFO_AGE_KEY, ageRange.value)
                apply()
            }
    }

    /**
     * Builds a new snapshot on each access. It returns null when the gender is missing or UNKNOWN,
     * even if an age range was saved.
     */
    override val userInfo: UserInfo? get() {
        val savedGender = UserGender.get(
            preferences.getString(
                USER_INFO_GENDER_KEY,
                UserGender.UNKNOWN.readableName
            ) ?: UserGender.UNKNOWN.readableName
        )

        return if (savedGender != UserGender.UNKNOWN) {
            object : UserInfo {
                // Values are read once, when the object is created
                val range: UserAgeRange = UserAgeRange.get(
                    preferences.getInt(
                        USER_INFO_AGE_KEY,
                        UserAgeRange.Unknown.value
                    )
                )
                /**
                 * The flag becomes true only through markAsSent; setInfo does not clear it, so
                 * saving new info after a send still reports hasBeenSent as true.
                 */
                val sync: Boolean = preferences.getBoolean(USER_INFO_SYNC_KEY, false)

                override val gender: UserGender
                    get() = savedGender

                override val ageRange: UserAgeRange
                    get() = range

                override fun hasBeenSent(): Boolean {
                    return sync
                }

            }
        } else return null
    }

    override fun markAsSent() {
        preferences.edit().putBoolean(USER_INFO_SYNC_KEY, true).apply()
    }
}
