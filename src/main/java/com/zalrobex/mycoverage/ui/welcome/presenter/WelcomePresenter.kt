/*
 * Relays a WelcomeView's lifecycle, clicks and page changes back to that view only while it is
 * attached, and reports them to the tracker. Page changes repaint the circle indicators and send a
 * screen hit. Clicks send events tagged with the section of the page currently shown. Pressing go
 * after accepting the terms saves the first-use time, then opens the splash.
 */
package com.zalrobex.mycoverage.ui.welcome.presenter

import com.zalrobex.mycoverage.commons.shared_preferences.PreferencesManager
import com.zalrobex.mycoverage.tracking.TrackerConstants
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.mycoverage.ui.welcome.WelcomeView
import com.zalrobex.utils.date.WeplanDateUtils
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class WelcomePresenter(private val preferencesManager: PreferencesManager,
                       private val trackerManager: TrackerManager
) : MvpBasePresenter<WelcomeView>() {

    object Page {
        const val FIRST = 0
        const val SECOND = 1
        const val THIRD = 2
    }

    companion object {
        const val NUMBER_OF_PAGES = 3
    }

    //region ACTIVITY
    fun onCreate() {
        ifViewAttached { it.initViews() }
    }

    fun onDestroy() {
        ifViewAttached { it.releaseViews() }
    }
    //endregion

    //region INTERACTION
    fun onSkipClicked() {
        // The event is sent before the view jumps, so it is tagged with the page being left.
        trackEvent(label = TrackerConstants.Label.WelcomeScreen.SKIP)
        ifViewAttached { it.goToLastPage() }
    }

    fun onNextClicked() {
        trackEvent(label = TrackerConstants.Label.WelcomeScreen.NEXT)
        ifViewAttached { it.goToNextPage() }
    }

    /**
     * Adds NUMBER_OF_PAGES indicators, then marks index 0 as current, which also sends the first
     * screen hit.
     */
    fun paintCircleIndicators() {
        ifViewAttached {
            for (i in 1..NUMBER_OF_PAGES) {
                it.addCircleIndicator()
            }
            setIndicator(0)
        }
    }

    /**
     * Indices at or past NUMBER_OF_PAGES are ignored; a negative index passes the check, is
     * tracked as WELCOME1 and turns every indicator grey. For index 1, the loop checks i-1 as 0, 1
     * and 2, so indicator 1 turns blue while 0 and 2 turn grey.
     */
    private fun setIndicator(currentPageIndex: Int) {
        ifViewAttached {
            if (currentPageIndex < NUMBER_OF_PAGES) {
                trackPage(currentPageIndex)
                for (i in 1..NUMBER_OF_PAGES) {
                    if (i - 1 == currentPageIndex) {
                        it.setCircleIndicatorBlue(i - 1)
                    } else {
                        it.setCircleIndicatorGrey(i - 1)
                    }
                }
            }
        }
    }

    fun onPageSelected(pagePosition: Int) {
        setIndicator(pagePosition)
    }

    fun onTermsClicked() {
        trackEvent(label = TrackerConstants.Label.WelcomeScreen.TERMS)
        ifViewAttached { it.showTermsDialog(false) }
    }

    fun onTermsChecked() {
        trackEvent(action = TrackerConstants.Action.ACCEPT, label = TrackerConstants.Label.WelcomeScreen.TERMS)
    }

    /**
     * Only with the terms accepted is the first-use time stored, and it is stored before the
     * splash opens; otherwise a message is shown and nothing is saved.
     */
    fun onGoClicked(termsAccepted: Boolean) {
        ifViewAttached {
            if (termsAccepted) {
                trackEvent(label = TrackerConstants.Label.WelcomeScreen.GO)

                preferencesManager.saveFirstUse(WeplanDateUtils.nowMillis())
                it.openSplashActivity()
            } else {
                it.showTermsShouldBeAcceptedMessage()
            }
        }
    }
    //endregion

    //region TRACKING
    fun onCloseClicked() {
        trackEvent(label = TrackerConstants.Label.WelcomeScreen.CLOSE)
    }
    //endregion

    //region TRACK SCREEN
    private fun trackPage(pagePosition: Int) {
        val pageToTrack = getPageToTrack(pagePosition)
        trackScreen(TrackerConstants.Section.WELCOME, pageToTrack)
    }

    /**
     * Null or unknown positions fall back to WELCOME1, so an out-of-range index never fails here.
     */
    private fun getPageToTrack(pagePosition: Int?): TrackerConstants.Section.Welcome {
        return when (pagePosition) {
            Page.FIRST -> {
                TrackerConstants.Section.Welcome.WELCOME1
            }
            Page.SECOND -> {
                TrackerConstants.Section.Welcome.WELCOME2
            }
            Page.THIRD -> {
                TrackerConstants.Section.Welcome.WELCOME3
            }
            else -> {
                TrackerConstants.Section.Welcome.WELCOME1
            }
        }
    }
    //endregion

    private fun trackScreen(section: TrackerConstants.Section, screen: TrackerConstants.Section.Welcome) {
        trackerManager.sendScreen(section.value, screen.value)
    }

    /**
     * The section is read from the view's current page index at call time, so no event is sent
     * when no view is attached; action defaults to CLICK.
     */
    private fun trackEvent(action: TrackerConstants.Action = TrackerConstants.Action.CLICK, label: TrackerConstants.Label.WelcomeScreen) {
        ifViewAttached {
            val section = getPageToTrack(it.getCurrentPageIndex()).value
            trackerManager.sendEvent(section, action.value, label.value)
        }
    }

}
