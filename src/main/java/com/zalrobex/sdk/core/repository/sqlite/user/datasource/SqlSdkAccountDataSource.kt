package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfo
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountHolder
import com.zalrobex.weplansdk.Credentials
import com.zalrobex.weplansdk.SdkAccount
import com.zalrobex.weplansdk.WeplanAccount
import com.j256.ormlite.dao.RuntimeExceptionDao

/**
 * The account kept in the user database's account_info table: one row, read back as the first.
 */
class SqlSdkAccountDataSource(context: Context) : AccountHolder<WeplanAccount> {

    private val dao: RuntimeExceptionDao<AccountInfo, Int> by lazy {
        UserDatabaseHelper.getOrCreate(context)
            .getRuntimeExceptionDao<RuntimeExceptionDao<AccountInfo, Int>, AccountInfo>(AccountInfo::class.java)
    }

    /**
     * The stored row, or null when no account has been saved yet.
     */
    val first: AccountInfo?
        get() = dao.queryBuilder().queryForFirst()

    override fun get(): WeplanAccount? = first?.let { StoredAccount(it) }

    /**
     * Writes the account over the stored row, or as a new row when there is none. The line plan
     * and device ids the row already holds are kept, since an SdkAccount carries them per SIM.
     */
    override fun update(sdkAccount: SdkAccount) {
        val accountInfo = (first ?: AccountInfo()).invoke(
            username = sdkAccount.getUsername(),
            password = sdkAccount.getPassword(),
            creation = sdkAccount.getCreationDate()
        )
        accountInfo.updateExtra(object : AccountExtraDataReadable {
            override val creationDate: WeplanDate = sdkAccount.getCreationDate()
            override val relationLinePlanId: Int = accountInfo.relationLinePlanId
            override val relationWeplanDeviceId: Int = accountInfo.relationWeplanDeviceId
            override val weplanAccountId: Int = sdkAccount.getWeplanAccountId()
            override val isOptIn: Boolean = sdkAccount.isOptIn()
        })
        dao.createOrUpdate(accountInfo)
    }

    /**
     * The stored row seen as a WeplanAccount.
     */
    private class StoredAccount(private val accountInfo: AccountInfo) : WeplanAccount, Credentials by accountInfo {
        override fun isOptIn(): Boolean = accountInfo.isOptIn
        override fun getCreationDate(): WeplanDate = accountInfo.creationDate
        override fun getWeplanAccountId(): Int = accountInfo.weplanAccountId
    }
}
