/*
 * Decides what the coverage screen shows at start and turns each user action into a tracking event
 * followed by a call on CoverageMainView. start runs once per activity creation. It logs the
 * screen view, has the view build itself, then compares version numbers stored in
 * PreferencesManager with the build's code to choose the update prompts. Every event is sent under
 * the Coverage MAIN section through TrackerManager.
 */
package com.zalrobex.mycoverage.ui.coverage.main

import com.zalrobex.mycoverage.commons.shared_preferences.PreferencesManager
import com.zalrobex.mycoverage.tracking.TrackerConstants
import com.zalrobex.mycoverage.tracking.TrackerConstants.Label.CoverageMainScreen
import com.zalrobex.mycoverage.tracking.TrackerConstants.Label.CoverageMainScreen.*
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.utils.date.WeplanDateUtils
import org.joda.time.DateTime
import org.joda.time.Weeks

class CoverageMainPresenter(
    private val coverageMainView: CoverageMainView,
    private val prefsManager: PreferencesManager,
    private val trackerManager: TrackerManager
) {

    fun start() {
        trackScreen(TrackerConstants.Section.Coverage.MAIN)
        coverageMainView.initViews()
        // 89 is the version code of this build
        when (newAppVersionRequiredAvailable(89)) {
            true -> {
                trackEvent(TrackerConstants.Action.SHOW, DIALOG_NEW_REQUIRED_VERSION)
                coverageMainView.showNewRequiredVersionAvailable()
            }
            else -> coverageMainView.showCoverageCurrent()
        }
        // Checked independently of the required update, so both dialogs can be shown one over the
        // other.
        when (newAppVersionAvailable(89)) {
            true -> {
                trackEvent(TrackerConstants.Action.SHOW, DIALOG_NEW_AVAILABLE_VERSION)
                coverageMainView.showNewVersionAvailable()
                // Storing now restarts the one-week wait, so the optional prompt appears at most
                // once a week.
                prefsManager.setLastNewVersionCheckDate(WeplanDateUtils.nowMillis())
            }
            false -> {}
        }
    }

    private fun newAppVersionRequiredAvailable(currentAppVersion: Int): Boolean {
        val requiredAppVersion = prefsManager.getAppVersionRequired()
        // Strictly greater: a stored required version equal to the build's, such as 89 against 89,
        // shows no prompt.
        return requiredAppVersion > currentAppVersion
    }

    private fun newAppVersionAvailable(currentAppVersion: Int): Boolean {
        val appLastVersion = prefsManager.getAppLastVersion()
        val lastNewVersionCheckDate = prefsManager.getLastNewVersionCheckDate()
        // Both conditions must hold. A check stored 10 days ago gives weeksBetween 1, and with a
        // stored last version of 90 against 89 the dialog shows. A check 6 days ago gives 0, and
        // nothing shows.
        return Weeks.weeksBetween(DateTime(lastNewVersionCheckDate), DateTime.now()).weeks >= 1 && appLastVersion > currentAppVersion
    }

    fun onDrawerItemContactClicked() {
        trackEvent(label = DRAWER_CONTACT_SCREEN)
        coverageMainView.openContactActivity()
    }

    fun onDrawerItemAboutUsClicked() {
        trackEvent(label = DRAWER_ABOUT_US)
        coverageMainView.showInfoDialog()
    }

    fun onDrawerItemTermsClicked() {
        trackEvent(label = DRAWER_TERMS)
        coverageMainView.showTermsDialog()
    }

    fun onDrawerItemLicensesClicked() {
        trackEvent(label = DRAWER_LICENSES)
        coverageMainView.openLicensesActivity()
    }

    fun onDrawerItemWeplanClicked() {
        trackEvent(label = DRAWER_WEPLAN)
        coverageMainView.openWeplanInPlayStore()
    }

    fun onHistoricCoverageClicked() {
        trackEvent(label = HISTORIC_COVERAGE_CLICKED)
        coverageMainView.showCoverageHistory()
    }

    fun onCurrentCoverageClicked() {
        trackEvent(label = CURRENT_COVERAGE_CLICKED)
        coverageMainView.showCoverageCurrent()
    }

    private fun trackScreen(screen: TrackerConstants.Section.Coverage) =
        trackerManager.sendScreen(
            TrackerConstants.Section.COVERAGE.value,
            screen.value
        )

    /**
     * Action defaults to CLICK, so the drawer and tab handlers pass only a label.
     */
    private fun trackEvent(
        action: TrackerConstants.Action = TrackerConstants.Action.CLICK,
        label: CoverageMainScreen
    ) = trackerManager.sendEvent(TrackerConstants.Section.Coverage.MAIN.value, action.value, label.value)
}
