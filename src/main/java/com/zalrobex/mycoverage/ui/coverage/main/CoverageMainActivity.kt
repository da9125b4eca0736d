/*
 * Hosts the coverage screen: a toolbar, a bottom bar that switches between the current and history
 * coverage fragments, and a side drawer with about, terms, contact and licenses entries. Taps go
 * to CoverageMainPresenter, which tracks each one and calls back through CoverageMainView to
 * change what is shown. onCreate sets the layout and then starts the presenter. The presenter
 * first calls initViews to wire the views, then either adds the current-coverage fragment or shows
 * a blocking update prompt. The toolbar menu adds a share action that opens a system chooser.
 */
package com.zalrobex.mycoverage.ui.coverage.main

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.broadcast_receivers.ShareBroadcastReceiver
import com.zalrobex.mycoverage.commons.OSVersionUtils
import com.zalrobex.mycoverage.commons.extensions.openActivity
import com.zalrobex.mycoverage.commons.extensions.openURL
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.mycoverage.ui.DialogsView
import com.zalrobex.mycoverage.ui.contact.activity.getContactActivityIntent
import com.zalrobex.mycoverage.ui.coverage.current.CurrentCoverageFragment
import com.zalrobex.mycoverage.ui.coverage.history.activity.CoverageHistoryFragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

class CoverageMainActivity : AppCompatActivity(), CoverageMainView, DialogsView {

    /**
     * Built on first use, in onCreate. It holds this activity as its view, so each activity
     * instance gets its own presenter.
     */
    private val presenter: CoverageMainPresenter by lazy {
        val trackerManager = TrackerManager(this)
        val prefsManager = AndroidPrefsManager(this)
        CoverageMainPresenter(this, prefsManager, trackerManager)
    }

    /**
     * Lazy so the lookup runs only after setContentView; before the layout is set there is no view
     * with this id to find.
     */
    private val bottomNav: BottomNavigationView by lazy {
        findViewById<BottomNavigationView>(R.id.mainBottomNavigation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coverage_main)
        // Must come after setContentView: start calls back into initViews, which looks up the
        // toolbar, bottom bar and drawer in this layout.
        presenter.start()
    }

    override fun initViews() {
        initToolbar()
        initBottomNavigation()
        initNavDrawer()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            title = null
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Replaces the up arrow with a menu icon. A tap still arrives as android.R.id.home, and
        // onOptionsItemSelected opens the drawer instead of navigating up.
        toolbar?.setNavigationIcon(R.drawable.ic_menu_white_24dp)
    }

    private fun initBottomNavigation() {

        bottomNav.setOnNavigationItemSelectedListener { navigation ->
            when (navigation.itemId) {
                R.id.coverageCurrent -> presenter.onCurrentCoverageClicked()
                R.id.coverageHistory -> presenter.onHistoricCoverageClicked()
            }
            // Returning true lets the bar mark the tapped item as selected, even for ids the when
            // does not handle.
            true
        }
    }

    private fun initNavDrawer() {
        findViewById<NavigationView>(R.id.navDrawer).setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.drawerAboutUs -> presenter.onDrawerItemAboutUsClicked()
                R.id.drawerTerms -> presenter.onDrawerItemTermsClicked()
                R.id.drawerContact -> presenter.onDrawerItemContactClicked()
                R.id.drawerLicenses -> presenter.onDrawerItemLicensesClicked()
            }
            // After the presenter acts, every tap closes the drawer, including taps on ids the
            // when does not handle.
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            true
        }
    }

    override fun openContactActivity() = openActivity(getContactActivityIntent())

    override fun openLicensesActivity() {
        openActivity(Intent(this, OssLicensesMenuActivity::class.java))
        OssLicensesMenuActivity.setActivityTitle(getString(R.string.licenses_title))
    }

    /**
     * Calls the one-argument showInfoDialog, not itself, passing this activity as the context.
     */
    override fun showInfoDialog() = showInfoDialog(this)

    override fun showTermsDialog() = showTermsDialog(this)

    override fun openWeplanInPlayStore() {
        openURL(getString(R.string.drawer_url_weplan))
    }

    override fun showCoverageCurrent() {
        // Looks for an attached fragment with the same simple class name. apply keeps the search
        // result as this, so a new fragment is created only when none is attached. For example,
        // nothing is added when the fragment is already on screen or was restored by the fragment
        // manager after recreation.
        supportFragmentManager.fragments
            .find { it.javaClass.simpleName == CurrentCoverageFragment::class.java.simpleName }.apply {
                if (null == this) {
                    showInScreen(CurrentCoverageFragment())
                }
            }
    }

    override fun showCoverageHistory() {
        // Same lookup as showCoverageCurrent, keyed on the history fragment.
        supportFragmentManager.fragments
            .find { it.javaClass.simpleName == CoverageHistoryFragment::class.java.simpleName }.apply {
                if (null == this) {
                    showInScreen(CoverageHistoryFragment())
                }
            }
    }

    /**
     * replace removes whatever fragment sits in drawerBody, so one of the two coverage fragments
     * replaces the other. commit schedules the change rather than running it at once.
     */
    private fun showInScreen(fragment: Fragment) = supportFragmentManager
        .beginTransaction()
        .replace(R.id.drawerBody, fragment)
        .commit()

    override fun onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        when (isNavigationDrawerOpen()) {
            true -> closeNavigationDrawerIfOpen()
            else -> super.onBackPressed()
        }
    }

    private fun isNavigationDrawerOpen() = findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(
        GravityCompat.START
    )

    private fun closeNavigationDrawerIfOpen() {
        if (isNavigationDrawerOpen()) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's navigation icon reports as android.R.id.home. let turns the Unit
            // result into true so the click counts as handled.
            android.R.id.home -> findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(
                GravityCompat.START
            ).let { true }
            R.id.menu_item_share -> doShare().let { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The share text is R.string.share_msg formatted with the app name and then the store URL, so
     * that string must take two arguments in that order.
     */
    private fun doShare() {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, String.format(
                getString(R.string.share_msg),
                getString(R.string.app_name),
                getString(R.string.app_url_play_store)
            ))

        }

        // The chooser overload that takes an IntentSender exists from API 22. With it, the system
        // sends a broadcast to ShareBroadcastReceiver when the user picks a target; the plain
        // chooser below that level gives no such report.
        if (OSVersionUtils.isGreaterOrEqualThanLollipopMR1()) {
            val receiver = Intent(this, ShareBroadcastReceiver::class.java).let {
                // The request code is fixed at 0, so FLAG_CANCEL_CURRENT cancels the pending
                // intent from any earlier share and creates a fresh one.
                PendingIntent.getBroadcast(this, 0, it, PendingIntent.FLAG_CANCEL_CURRENT)
            }
            val chooserIntent = Intent.createChooser(
                shareIntent, resources.getText(R.string.share),
                receiver.intentSender
            )
            startActivity(chooserIntent)
        } else {
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    resources.getText(R.string.share)
                )
            )
        }
    }

    override fun showNewVersionAvailable() {
        // Back or an outside tap can close this dialog. autoDismiss closes it on either button,
        // and only the positive button opens the store listing.
        MaterialDialog.Builder(this)
            .cancelable(true)
            .title(R.string.new_app_version_title)
            .content(getString(R.string.new_app_version_message, getString(R.string.app_name)))
            .positiveText(R.string.new_app_version_ok)
            .negativeText(R.string.new_app_version_cancel)
            .autoDismiss(true)
            .onPositive { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url_play_store))))
            }
            .show()
    }

    /**
     * Not cancelable, so only a button closes it. autoDismiss then fires dismissListener, which
     * finishes the activity whichever button was chosen, after the positive button has already
     * started the store page. No coverage fragment sits underneath, because the presenter skipped
     * showCoverageCurrent.
     */
    override fun showNewRequiredVersionAvailable() {
        MaterialDialog.Builder(this)
            .cancelable(false)
            .title(getString(R.string.required_app_version_title, getString(R.string.app_name)))
            .content(getString(R.string.required_app_version_message, getString(R.string.app_name)))
            .positiveText(R.string.required_app_version_ok)
            .negativeText(R.string.required_app_version_cancel)
            .autoDismiss(true)
            .onPositive { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url_play_store))))
            }
            .dismissListener { finish() }
            .show()
    }
}
