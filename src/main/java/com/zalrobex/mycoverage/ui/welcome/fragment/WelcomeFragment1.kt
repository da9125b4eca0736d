/*
 * The first welcome page inflates welcome_fragment1. On every start it fills its background, three
 * icon views and main image with fixed drawables through the base helper, and it has no text of
 * its own to set.
 */
package com.zalrobex.mycoverage.ui.welcome.fragment

import com.zalrobex.mycoverage.R
import android.widget.ImageView

class WelcomeFragment1 : BaseWelcomeFragment() {
    /**
     * Each getter looks the view up again on every read through requireView, so reading one before
     * onCreateView or after the view is destroyed throws.
     */
    private val background get() = requireView().findViewById<ImageView>(R.id.background)
    private val imgWifi get() = requireView().findViewById<ImageView>(R.id.imgWifi)
    private val imgSms get() = requireView().findViewById<ImageView>(R.id.imgSms)
    private val imgPhone get() = requireView().findViewById<ImageView>(R.id.imgPhone)
    private val imgMain get() = requireView().findViewById<ImageView>(R.id.imgMain)

    companion object {
        fun newInstance(): WelcomeFragment1 = WelcomeFragment1()
    }

    override fun loadImages() {
        loadDrawableInImageView(background, R.drawable.welcome_background1)

        loadDrawableInImageView(imgWifi, R.drawable.welcome_wifi)
        loadDrawableInImageView(imgSms, R.drawable.welcome_sms)
        loadDrawableInImageView(imgPhone, R.drawable.welcome_phone)

        loadDrawableInImageView(imgMain, R.drawable.welcome_main1)
    }

    override fun getFragmentLayout(): Int = R.layout.welcome_fragment1

}
