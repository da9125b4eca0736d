/*
 * View contract the presenter drives on the welcome pager: moving to the next or last page,
 * reading the page index, colouring an indicator circle by index, toggling buttons, showing the
 * terms dialog and leaving for the splash screen.
 */
package com.zalrobex.mycoverage.ui.welcome

import com.hannesdorfmann.mosby3.mvp.MvpView

interface WelcomeView : MvpView {
    fun addCircleIndicator()
    fun setCircleIndicatorWhite(circleIndex: Int)
    fun setCircleIndicatorBlue(circleIndex: Int)
    fun setCircleIndicatorGrey(circleIndex: Int)
    fun openSplashActivity()
    fun goToNextPage()
    fun goToLastPage()
    fun getCurrentPageIndex(): Int
    fun releaseViews()
    fun initViews()
    fun showTermsButton()
    fun showTermsDialog(finishWelcome: Boolean)
    fun showTermsShouldBeAcceptedMessage()
    fun setCircleIndicatorTransparent(circleIndex: Int)
    fun hideGoButton()
    fun showGoButton()
    fun hideNextButton()
    fun hideSkipButton()
    fun hideTermsButton()
    fun showNextButton()
    fun showSkipButton()
}
