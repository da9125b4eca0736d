/*
 * Shows installed apps in a list backed by AppThroughputOverlayAdapter, plus a button that
 * requests the global throughput overlay through SdkStats.overlay. On creation it first asks for
 * the draw-over-apps permission on API 23 and above, then inflates the layout, wires the button
 * and starts a background load. That load classifies each ApplicationInfo with the extension
 * checks at the bottom, keeps user and preinstalled apps, and hands a name-sorted list to the
 * adapter on the UI thread.
 */
package com.zalrobex.sdk.stats.view.overlay.activity

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.SdkStats
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import java.util.concurrent.Future

class ThroughputOverlayActivity: AppCompatActivity() {

    /**
     * Views are looked up lazily, so none of them may be touched before setContentView in onCreate
     * has run.
     */
    private val showGlobalThroughputButton: Button by lazy {
        findViewById(R.id.overlayGlobalAdd)
    }

    private val loading: ProgressBar by lazy {
        findViewById(R.id.loading)
    }

    /**
     * The layout manager is attached on first access, which happens in the uiThread block of
     * initApps.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.appsOverlayRecyclerView)
            .apply {
                this.layoutManager = LinearLayoutManager(this.context)
            }
    }

    //region ACTIVITY LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the layout is set. If the permission is missing it opens the system
        // settings screen, but the rest of onCreate still continues.
        checkPermission()
        setContentView(R.layout.debug_throughput_overlay_activity)

        showGlobalThroughputButton.setOnClickListener {
            SdkStats.overlay.requestGlobalThroughputOverlay()
        }

        initApps()
    }
    //endregion

    private fun initApps(): Future<Unit> = doAsync {
        val installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

        // Apps classified as SYSTEM_SHELL or SYSTEM_RESERVED are dropped.
        val userApps = installedApps.filter { getInstallType(it) in listOf(AppInstallType.USER, AppInstallType.PREINSTALLED) }
        val models = userApps.map {
            AppModel(
                name = packageManager.getApplicationLabel(it).toString(),
                icon = packageManager.getApplicationIcon(it.packageName),
                uid = it.uid)
        }
        val withIcon = models
            .filter { it.icon != null }

        val sorted = withIcon.sortedBy { it.name }

        uiThread {
            loading.visibility = View.GONE
            recyclerView.adapter = AppThroughputOverlayAdapter(sorted)
        }
    }

    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    ), 6543)
            }
        }
    }

    /**
     * The order of checks matters. A system app with a uid of 1000 fails the first two checks and
     * becomes SYSTEM_SHELL. One with a uid of 5000 falls through to SYSTEM_RESERVED. A non-system
     * app is USER whatever its uid.
     */
    private fun getInstallType(appInfo: ApplicationInfo) : AppInstallType {
        return when {
            appInfo.isAppPreInstalledByManufacturer() -> AppInstallType.PREINSTALLED
            appInfo.isAppInstalledByUser() -> AppInstallType.USER
            appInfo.isShellApp() -> AppInstallType.SYSTEM_SHELL
            else -> AppInstallType.SYSTEM_RESERVED
        }
    }

    private fun ApplicationInfo.isSystemApp() : Boolean {
        return !this.isAppInstalledByUser()
    }

    private fun ApplicationInfo.isAppInstalledByUser() : Boolean {
        // True when FLAG_SYSTEM is clear, regardless of uid.
        return this.flags and ApplicationInfo.FLAG_SYSTEM == 0
    }

    // System apps running outside the reserved system UID range
    private fun ApplicationInfo.isAppPreInstalledByManufacturer() : Boolean {
        return this.isSystemApp() && this.uid > 9999
    }

    // UIDs up to the shell UID (2000) belong to core system users
    private fun ApplicationInfo.isShellApp() : Boolean {
        return this.uid <= 2000
    }

    private enum class AppInstallType {
        SYSTEM_RESERVED,
        PREINSTALLED,
        USER,
        SYSTEM_SHELL
    }

}
