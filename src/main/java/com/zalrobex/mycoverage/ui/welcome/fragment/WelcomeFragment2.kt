package com.zalrobex.mycoverage.ui.welcome.fragment

import android.os.Bundle
import android.view.View
import com.zalrobex.mycoverage.R
import kotlinx.android.synthetic.main.welcome_fragment2.*

class WelcomeFragment2 : BaseWelcomeFragment() {

    companion object {
        fun newInstance(): WelcomeFragment2 = WelcomeFragment2()
    }

    override fun loadImages() {
        loadDrawableInImageView(background, R.drawable.welcome_background2)

        loadDrawableInImageView(imgLens, R.drawable.welcome_lens)
        loadDrawableInImageView(imgCoins, R.drawable.welcome_coins)
        loadDrawableInImageView(imgCalculator, R.drawable.welcome_calculator)

        loadDrawableInImageView(imgMain, R.drawable.welcome_main2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text is set once per created view, while images are set again on every onStart.
        initWelcomeText()
    }

    private fun initWelcomeText() {
        // welcome_content2 takes the app name as its format argument; the format string must keep
        // a matching placeholder.
        content.text = getString(R.string.welcome_content2,
            getString(R.string.app_name))
    }

    override fun getFragmentLayout(): Int = R.layout.welcome_fragment2

}
