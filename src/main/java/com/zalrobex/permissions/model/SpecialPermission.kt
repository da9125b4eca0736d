/*
 * Models permissions that are not granted through the runtime dialog; the user must enable them in
 * a system settings screen instead. Each singleton checks its own state and opens the matching
 * settings page. Usage stats also watches its app op, so the calling activity is brought back once
 * access is given. All of them pass orderPriority 4, which is higher than any basic permission.
 */
package com.zalrobex.permissions.model

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.AppOpsManager.OnOpChangedListener
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.annotation.StyleRes
import com.zalrobex.permissions.R
import com.zalrobex.utils.logger.Logger

sealed class SpecialPermission private constructor(
    value: String,
    @StyleRes styleId: Int,
    required: Boolean
): SdkPermission(value, styleId, required, 4) {

    object USAGE_STATS: SpecialPermission(
        value = Manifest.permission.PACKAGE_USAGE_STATS,
        styleId = R.style.Widget_Permissions_Tab_USAGE_STATS,
        required = false
    ) {

        override fun isGranted(context: Context): Boolean {

            // UsageStatsPermission returns false where usage access settings are unavailable or
            // the check throws.
            return UsageStatsPermission(context).isGranted()

        }

        // TODO: Must be improved
        override fun requestPermission(activity: Activity) {
            // The manager and listener are created on the first call and stored on the singleton,
            // so later calls reuse them.
            if (!::appOpsManager.isInitialized ||
                !::onOpChange.isInitialized) {

                appOpsManager = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

                // Reopens the activity once usage access has been granted
                onOpChange = object : OnOpChangedListener {
                    override fun onOpChanged(op: String?, packageName: String?) {
                        // Op changes that leave access denied are ignored.
                        if (USAGE_STATS.isGranted(activity)) {

                            val intent = Intent(activity, activity.javaClass)
                            // CLEAR_TOP brings the existing instance of this activity forward
                            // instead of stacking a new one, and the original extras are carried
                            // over.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                            val currentIntent = activity.intent

                            val extras = currentIntent.extras

                            if (extras != null) {
                                intent.putExtras(extras)
                            }
                            activity.startActivity(intent)
                            // Watching stops after the first grant, so the activity is reopened
                            // only once per request.
                            appOpsManager.stopWatchingMode(this)
                        }
                    }
                }
            }

            // Registration happens before settings opens, and it is limited to this app's package.
            appOpsManager.startWatchingMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                activity.application.packageName,
                onOpChange
            )

            activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }

        lateinit var appOpsManager: AppOpsManager
        lateinit var onOpChange: OnOpChangedListener

    }

    object NOTIFICATION: SpecialPermission(
        value = Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE,
        styleId = R.style.Widget_Permissions_Tab_NOTIFICATION,
        required = false
    ) {

        override fun isGranted(context: Context): Boolean {
            // The setting holds the enabled listener components as one string. A substring match
            // on the package name decides the result, and a missing setting counts as not granted.
            val permissionsList =
                Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
            return (permissionsList != null && permissionsList.contains(context.packageName))
                .also {
                    Logger.debug("isNotificationListenerActivated? %s", it)
                }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        override fun requestPermission(activity: Activity) {
            // Below API 22 the call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val intent = Intent()
                val applicationInfo = activity.applicationInfo

                intent.action = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"
                // The package goes under both the app_package key and Settings.EXTRA_APP_PACKAGE,
                // together with the uid.
                intent.putExtra("app_package", applicationInfo.packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                intent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    applicationInfo.packageName
                )
                // Settings starts in a fresh task, and that task is cleared first.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
            }
        }
    }

    /**
     * PermissionTab calls this for every non-basic permission in a tab.
     */
    abstract fun requestPermission(activity: Activity)
}
