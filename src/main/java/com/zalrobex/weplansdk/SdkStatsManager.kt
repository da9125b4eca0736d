/*
 * Routes SDK statistics and logs into one SdkStats instance built with a fixed set of converters,
 * and supplies account data for error reports. init must run first: it stores the account holder
 * that sdkAccount reads and gives SdkStats a callback that produces account data. notifyHostApp
 * forwards only the reports that carry a throwable.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.SdkStats
import com.zalrobex.sdk.stats.domain.log.SdkLog
import com.zalrobex.sdk.stats.domain.user.AccountData
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.logger.Logger

object SdkStatsManager : ErrorLogger {

    /**
     * Built once, on first use of the object; saveStat and log both feed this instance.
     */
    private val stats: SdkStats = SdkStats.Builder()
        .register(GlobalDataUsageStatConverter())
        .register(AppDataUsageStatConverter())
        .register(GlobalThroughputConverter())
        .register(CoverageTimeStatConverter())
        .register(LocationCellStatConverter())
        .register(PingStatConverter())
        .register(CallStatConverter())
        .register(NetworkCellStatConverter())
        .register(IndoorStatConverter())
        .register(NetworkDevicesStatConverter())
        .register(SimServiceStateStatConverter())
        .register(VideoStatConverter())
        .register(WebStatConverter())
        .register(SpeedTestStatConverter())
        .register(SdkKpiStatConverter())
        .build()

    private var appContext: Context? = null

    private var sdkClient: SdkAccountHolder? = null

    fun saveStat(data: Any) {
        when (data) {
            is SignalRangeConfig -> {
                // A SignalRangeConfig without a data subscription is logged and dropped;
                // everything else goes to stats unchanged.
                if (data.isDataSubscription) {
                    stats.add(data)
                } else {
                    Logger.info("Not saving CellData voice only stat")
                }
            }
            else -> stats.add(data)
        }
    }

    /**
     * Null until init has stored an account holder.
     */
    override val sdkAccount: WeplanAccount2?
        get() = sdkClient?.getSdkAccount()

    fun init(context: Context) {
        this.appContext = context
        val sdkClient = context.getSdkRepository()
        this.sdkClient = sdkClient
        // When invoked, the callback starts the holder and then converts its current subscription
        // to AccountData.
        SdkStats.init(context) {
            sdkClient.start()
            sdkClient.getSdkAccount().currentSubscription.toAccountData()
        }
    }

    fun log(message: String, exception: Throwable?, accountData: AccountExtraDataReadable?) {
        stats.log(object : SdkLog {
            override fun getAccountExtraData(): AccountData {
                // A null accountData yields AccountData.FakeExtraData.
                return accountData?.toAccountData() ?: AccountData.FakeExtraData
            }

            override fun getException(): Throwable? {
                return exception
            }

            override fun getMessage(): String {
                return message
            }

            override fun getSdkVersionName(): String {
                return "3.5.15"
            }
        })
    }

    override fun notifyHostApp(message: String, exception: Throwable?, sdkAccount: WeplanAccount2?) {
        // With a throwable, the message is logged and the crash is recorded against the current
        // subscription, or against null when there is no account.
        if (exception != null) {
            Logger.info(message)
            CrashReporter.recordCrash(exception, sdkAccount?.currentSubscription)
        }
    }

    /**
     * The getters read the receiver on each access instead of copying its values.
     */
    private fun AccountExtraDataReadable.toAccountData(): AccountData {
        val accountExtraDataReadable = this
        return object : AccountData {
            override val relationLinePlanId: Int
                get() = accountExtraDataReadable.relationLinePlanId

            override val relationWeplanDeviceId: Int
                get() = accountExtraDataReadable.relationWeplanDeviceId

            override val weplanAccountId: Int
                get() = accountExtraDataReadable.weplanAccountId

        }
    }
}
