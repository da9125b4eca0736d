/*
 * Backs MutableUserInfo with an ORMLite row. Gender and age range are stored as their int codes
 * and turned back into enums on each read. invoke routes a copy through the same update and
 * updateSyncStatus methods a caller would use.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.user.domain.user.info.UserAgeRange
import com.zalrobex.user.domain.user.info.UserGender
import com.zalrobex.user.domain.user.info.UserInfo
import com.zalrobex.weplansdk.MutableUserInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row in the "user_info" table. Gender and age range are kept as their codes; invoking it copies
 * another UserInfo into this instance and returns it.
 */
@DatabaseTable(tableName = "user_info")
class UserInfoEntity: MutableUserInfo, (UserInfo) -> UserInfoEntity {

    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    /**
     * Starts at the Unknown code, as ageRangeValue does, so a row that was never updated still
     * holds those codes.
     */
    @DatabaseField(columnName = Field.GENDER)
    private var genderValue: Int = UserGender.Unknown.value

    @DatabaseField(columnName = Field.AGE_RANGE)
    private var ageRangeValue: Int = UserAgeRange.Unknown.value

    @DatabaseField(columnName = Field.AGE_BIRTH)
    private var ageBirthValue: Int = 0

    /**
     * False until updateSyncStatus sets it; invoke copies the source's hasBeenSent value into it.
     */
    @DatabaseField(columnName = Field.SENT)
    private var sent: Boolean = false

    /**
     * Mutates and returns this. The row id is not copied, so the row keeps its own key and a later
     * ORMLite update still targets it.
     */
    override fun invoke(userInfo: UserInfo): UserInfoEntity {
        update(userInfo.gender, userInfo.ageRange, userInfo.ageBirth)
        updateSyncStatus(userInfo.hasBeenSent())
        return this
    }

    override val gender: UserGender
        get() = UserGender.get(genderValue)

    override val ageRange: UserAgeRange
        get() = UserAgeRange.getByValue(ageRangeValue)

    override val ageBirth: Int
        get() = ageBirthValue

    override fun hasBeenSent(): Boolean = sent

    /**
     * The birthday argument is stored unchanged and read back as ageBirth.
     */
    override fun update(gender: UserGender, ageRange: UserAgeRange, birthday: Int) {
        this.genderValue = gender.value
        this.ageRangeValue = ageRange.value
        this.ageBirthValue = birthday
    }

    override fun updateSyncStatus(sync: Boolean) {
        this.sent = sync
    }

    internal object Field {
        const val ID = "_id"
        const val GENDER = "gender"
        const val AGE_RANGE = "age_range"
        const val AGE_BIRTH = "age_birth"
        const val SENT = "sent"
    }
}
