/*
 * Runs the welcome pager as a Mosby MVP view. The presenter decides the page steps, the indicator
 * colours and the terms checks, and it calls back into the view methods here, which only move the
 * pager and show or hide widgets. onCreate must set the layout before presenter.onCreate and
 * paintCircleIndicators run, because every view getter looks up that layout. Page changes flow
 * from the pager listener to showButtonsOfPage and then to the presenter. releaseViews undoes the
 * listeners that initViews set.
 */
package com.zalrobex.mycoverage.ui.welcome.activity

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.extensions.color
import com.zalrobex.mycoverage.commons.extensions.gone
import com.zalrobex.mycoverage.commons.extensions.openActivity
import com.zalrobex.mycoverage.commons.extensions.toast
import com.zalrobex.mycoverage.commons.extensions.visible
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.mycoverage.ui.DialogsView
import com.zalrobex.mycoverage.ui.SplashActivity
import com.zalrobex.mycoverage.ui.custom_view.CrossfadePageTransformer
import com.zalrobex.mycoverage.ui.custom_view.ScrollerCustomDuration
import com.zalrobex.mycoverage.ui.welcome.WelcomeView
import com.zalrobex.mycoverage.ui.welcome.fragment.WelcomeFragment1
import com.zalrobex.mycoverage.ui.welcome.fragment.WelcomeFragment2
import com.zalrobex.mycoverage.ui.welcome.fragment.WelcomeFragment3
import com.zalrobex.mycoverage.ui.welcome.presenter.WelcomePresenter

/**
 * The three welcome pages: Skip and Next move through them, the last one shows Go and the terms,
 * and Go with the terms accepted goes back to the splash.
 */
class WelcomeActivity : MvpActivity<WelcomeView, WelcomePresenter>(), WelcomeView, DialogsView {

    private object ScrollDuration {
        /**
         * Next and Skip scroll the pages this many times slower than the pager's default.
         */
        const val FACTOR = 3.0
    }

    /**
     * Each of these getters calls findViewById on every access and caches nothing, so none of them
     * can be used before setContentView.
     */
    private val welcomePager get() = findViewById<ViewPager>(R.id.welcomePager)
    private val layCircleIndicators get() = findViewById<LinearLayout>(R.id.layCircleIndicators)
    private val btnSkip get() = findViewById<View>(R.id.btnSkip)
    private val btnNext get() = findViewById<View>(R.id.btnNext)
    private val btnGo get() = findViewById<View>(R.id.btnGo)
    private val btnClose get() = findViewById<View>(R.id.btnClose)
    private val layTerms get() = findViewById<View>(R.id.layTerms)
    private val chkTerms get() = findViewById<CheckBox>(R.id.chkTerms)
    private val txtTerms get() = findViewById<View>(R.id.txtTerms)

    /**
     * Kept in a field so that releaseViews removes the same object that initViews added.
     */
    private val onPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // The buttons switch before the presenter hears of the new page.
            showButtonsOfPage(position)
            presenter.onPageSelected(position)
        }
    }

    /**
     * Both helpers are built on this activity as their context.
     */
    override fun createPresenter(): WelcomePresenter =
        WelcomePresenter(AndroidPrefsManager(this), TrackerManager(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the presenter calls below, because they reach the views through the
        // getters.
        setContentView(R.layout.activity_welcome)

        presenter.onCreate()
        presenter.paintCircleIndicators()
    }

    override fun onDestroy() {
        // Before super, which detaches the view from the presenter.
        presenter.onDestroy()
        super.onDestroy()
    }

    //region VIEWS
    override fun initViews() {
        // The adapter is set before the transformer, the scroller and the listener are attached.
        welcomePager.adapter = WelcomePagerAdapter()
        welcomePager.setPageTransformer(false, CrossfadePageTransformer())
        setPagerScroller()
        welcomePager.addOnPageChangeListener(onPageChangeListener)
        // The page listener fires only on later changes, so the buttons of the starting page are
        // set here by hand.
        showButtonsOfPage(welcomePager.currentItem)

        btnSkip.setOnClickListener { presenter.onSkipClicked() }
        btnNext.setOnClickListener { presenter.onNextClicked() }
        // Go passes the box's current state, and the presenter decides between moving on and
        // asking for the terms.
        btnGo.setOnClickListener { presenter.onGoClicked(chkTerms.isChecked) }
        txtTerms.setOnClickListener { presenter.onTermsClicked() }
        // Only checking the box is reported; unchecking it tells the presenter nothing.
        chkTerms.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                presenter.onTermsChecked()
            }
        }
        btnClose.setOnClickListener {
            // The presenter hears of the close before the activity finishes.
            presenter.onCloseClicked()
            finish()
        }
    }

    /**
     * Removes only these two listeners; the click listeners stay on their views.
     */
    override fun releaseViews() {
        welcomePager.removeOnPageChangeListener(onPageChangeListener)
        chkTerms.setOnCheckedChangeListener(null)
    }

    /**
     * ViewPager keeps its scroller in a private field, so the slower one is set through it.
     */
    private fun setPagerScroller() {
        val scroller = ScrollerCustomDuration(this, DecelerateInterpolator())
        scroller.setScrollDurationFactor(ScrollDuration.FACTOR)
        val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
        // The field is private, so access must be opened before set can put the slower scroller in
        // place of the pager's own.
        scrollerField.isAccessible = true
        scrollerField.set(welcomePager, scroller)
    }

    private fun showButtonsOfPage(position: Int) {
        // The last index is NUMBER_OF_PAGES - 1. With three pages, position 2 shows Go and the
        // terms, while positions 0 and 1 show Skip and Next.
        if (position == WelcomePresenter.NUMBER_OF_PAGES - 1) {
            hideSkipButton()
            hideNextButton()
            showGoButton()
            showTermsButton()
        } else {
            showSkipButton()
            showNextButton()
            hideGoButton()
            hideTermsButton()
        }
    }

    override fun showTermsButton() = layTerms.visible()

    override fun hideTermsButton() = layTerms.gone()

    override fun showGoButton() = btnGo.visible()

    override fun hideGoButton() = btnGo.gone()

    override fun showNextButton() = btnNext.visible()

    override fun hideNextButton() = btnNext.gone()

    override fun showSkipButton() = btnSkip.visible()

    override fun hideSkipButton() = btnSkip.gone()
    //endregion

    //region PAGES
    override fun goToNextPage() {
        // ViewPager clamps an index past the end to the last page, so a call on the last page
        // leaves it where it is.
        welcomePager.currentItem = welcomePager.currentItem + 1
    }

    override fun goToLastPage() {
        // The jump uses the slower scroller and fires onPageSelected, which switches the buttons.
        welcomePager.currentItem = WelcomePresenter.NUMBER_OF_PAGES - 1
    }

    override fun getCurrentPageIndex(): Int = welcomePager.currentItem

    private inner class WelcomePagerAdapter :
        FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Uses the same constant as showButtonsOfPage and goToLastPage, so the three agree on
         * which page is last.
         */
        override fun getCount(): Int = WelcomePresenter.NUMBER_OF_PAGES

        /**
         * Any position other than FIRST and SECOND gets the third fragment. With
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page is resumed.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            WelcomePresenter.Page.FIRST -> WelcomeFragment1.newInstance()
            WelcomePresenter.Page.SECOND -> WelcomeFragment2.newInstance()
            else -> WelcomeFragment3.newInstance()
        }
    }
    //endregion

    //region CIRCLE INDICATORS
    override fun addCircleIndicator() {
        // The size is in pixels. A margin of half a size on each side puts one full size between
        // neighbouring circles; for example, 10 px circles get 5 px side margins and a 10 px gap.
        val size = resources.getDimensionPixelSize(R.dimen.welcome_circle_indicator_size)
        val circle = ImageView(this).apply {
            setImageResource(R.drawable.welcome_circle_indicator)
            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                setMargins(size / 2, 0, size / 2, 0)
            }
        }
        // Circles are appended in call order, so the index given to the colour setters is the
        // order in which the circles were added.
        layCircleIndicators.addView(circle)
    }

    override fun setCircleIndicatorWhite(circleIndex: Int) =
        setCircleIndicatorColor(circleIndex, color(R.color.welcome_indicator_white))

    override fun setCircleIndicatorBlue(circleIndex: Int) =
        setCircleIndicatorColor(circleIndex, color(R.color.welcome_indicator_blue))

    override fun setCircleIndicatorGrey(circleIndex: Int) =
        setCircleIndicatorColor(circleIndex, color(R.color.welcome_indicator_grey))

    override fun setCircleIndicatorTransparent(circleIndex: Int) =
        setCircleIndicatorColor(circleIndex, color(android.R.color.transparent))

    /**
     * circleIndex is a child position in layCircleIndicators.
     */
    private fun setCircleIndicatorColor(circleIndex: Int, color: Int) {
        // SRC_IN paints the circle in the colour, so transparent hides it.
        (layCircleIndicators.getChildAt(circleIndex) as ImageView)
            .setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
    //endregion

    //region TERMS
    override fun showTermsDialog(finishWelcome: Boolean) {
        showTermsConditionsDialog(this) {
            // Checking the box also reports the acceptance through its listener.
            chkTerms.isChecked = true
            // With finishWelcome, acceptance runs the same Go step as the button, now with the box
            // checked.
            if (finishWelcome) {
                presenter.onGoClicked(chkTerms.isChecked)
            }
        }
    }

    override fun showTermsShouldBeAcceptedMessage() {
        toast(R.string.welcome_terms_should_be_accepted)
    }
    //endregion

    override fun openSplashActivity() {
        openActivity(SplashActivity::class.java)
        // Finishing removes the welcome pages from the back stack, so Back from the splash does
        // not return to them.
        finish()
    }
}
