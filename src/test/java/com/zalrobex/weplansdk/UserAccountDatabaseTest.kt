package com.zalrobex.weplansdk

import android.database.sqlite.SQLiteDatabase
import com.zalrobex.utils.date.WeplanDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The account repository is built once a process: the test runs in a sandbox of its own (told apart by the
 * packages it instruments), as in a fresh process, and not after another test has started the SDK.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.zalrobex.weplansdk.UserAccountDatabaseTest"])
class UserAccountDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun accountIsSavedAndReadBackFromUserDatabase() {
        val accountHolder = AccountRepositoryProvider.getAccountRepository(app, SimRepositoryFactory.createSimRepository(app))

        accountHolder.setSdkAccount(object : SdkAccount {
            override val activeSdkSubscriptionList: List<SimSlotInfo> = emptyList()
            override fun isOptIn(): Boolean = true
            override fun getCreationDate(): WeplanDate = WeplanDate(1_700_000_000_000)
            override fun getWeplanAccountId(): Int = 42
            override fun getUsername(): String = "user-42"
            override fun getPassword(): String = "secret"
        })

        val account = accountHolder.getSdkAccount()
        assertEquals("user-42", account.getUsername())
        assertEquals("secret", account.getPassword())
        assertEquals(42, account.getWeplanAccountId())
        assertEquals(1_700_000_000_000, account.getCreationDate().millis)

        val database = SQLiteDatabase.openDatabase(app.getDatabasePath("weplan_user.db").path, null, SQLiteDatabase.OPEN_READONLY)
        assertEquals(6, database.version)
        database.close()
    }
}
