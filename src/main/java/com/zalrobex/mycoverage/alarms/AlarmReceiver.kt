package com.zalrobex.mycoverage.alarms

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.mycoverage.domain.CheckAppVersions
import com.zalrobex.mycoverage.domain.coverage.usecase.DeleteOldCoverageTimes
import com.zalrobex.utils.async.doAsync

/**
 * Runs the work of the alarms that AlarmCreator sets, off the main thread: the version check
 * waits on the network.
 */
class AlarmReceiver : BroadcastReceiver() {

    enum class Alarm(val action: String, val intervalMillis: Long) {
        DELETE_OLD_COVERAGE_TIMES("com.zalrobex.mycoverage.alarms.DELETE_OLD_COVERAGE_TIMES", AlarmManager.INTERVAL_DAY),
        CHECK_APP_VERSIONS("com.zalrobex.mycoverage.alarms.CHECK_APP_VERSIONS", AlarmManager.INTERVAL_DAY)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val alarm = Alarm.values().find { it.action == intent?.action } ?: return
        // Keeps the broadcast alive until the work ends.
        val pendingResult = goAsync()
        doAsync {
            try {
                when (alarm) {
                    Alarm.DELETE_OLD_COVERAGE_TIMES -> DeleteOldCoverageTimes().deleteOldCoverageRows()
                    Alarm.CHECK_APP_VERSIONS -> CheckAppVersions(context).run()
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}
