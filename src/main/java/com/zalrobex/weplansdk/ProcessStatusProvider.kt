/*
 * Lists this app's running processes from ActivityManager and reports, for each one, its name, its
 * importance and whether it is the SDK's service process.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context
import com.zalrobex.sdk.core.R

internal class ProcessStatusProvider(private val context: Context): ProcessStatusSource {

    private val activityManager: ActivityManager by lazy {
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    override val processInfoList: List<ProcessInfo>
    get() {
        // Matching uses contains on the package name, so processes whose names add a
        // colon-separated suffix to the package are included too.
        return activityManager.runningAppProcesses
            .filter { it.processName.contains(context.packageName) }
            .map {
                RunningProcess(context, it)
            }
    }


    private class RunningProcess(
        private val context: Context,
        private val processInfo: ActivityManager.RunningAppProcessInfo) : ProcessInfo {

        override val name: String = processInfo.processName
        override val networkType: ProcessImportance = ProcessImportance.fromValue(processInfo.importance)

        /**
         * Worked out once per snapshot by a substring match against the service_name string
         * resource.
         */
        private val isSdkProcess: Boolean =
            processInfo.processName.contains(context.getString(R.string.service_name))

        override val isEnabled: Boolean
            get() = isSdkProcess
    }
}
