/*
 * Reports whether this app's own process is in the foreground. getRepository searches the running
 * processes for one whose name equals the package name and wraps it. A null result means no such
 * process was listed. The wrapper compares the importance recorded in the info object it was
 * given, so a new getRepository call is needed to see later changes.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context

internal class ProcessMonitor(context: Context): DataSourceProvider {

    private val packageName = context.packageName
    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    override fun getRepository(): Enablable? {
        return activityManager
            .runningAppProcesses
            .firstOrNull { it.processName == packageName }
            ?.toForegroundProcess()
    }

    private fun RunningAppProcessInfo.toForegroundProcess(): Enablable {
        return RunningProcess(this)
    }

    private class RunningProcess(private val raw: ActivityManager.RunningAppProcessInfo): Enablable {
        override val isEnabled: Boolean
            get() = raw.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
