/*
 * The second welcome page fills its images on each start, like the first. It also sets its text in
 * onViewCreated, which runs once per view creation and before onStart. The text is therefore in
 * place before any drawables are loaded, and it is rebuilt whenever the view is recreated.
 */
package com.zalrobex.mycoverage.ui.welcome.fragment

import android.os.Bundle
import android.view.View
import com.zalrobex.mycoverage.R
import android.widget.ImageView
import android.widget.TextView

class WelcomeFragment2 : BaseWelcomeFragment() {
    /**
     * Like the other page getters, these are resolved through requireView on every access and only
     * work while the view is alive.
     */
    private val background get() = requireView().findViewById<ImageView>(R.id.background)
    private val imgLens get() = requireView().findViewById<ImageView>(R.id.imgLens)
    private val imgCoins get() = requireView().findViewById<ImageView>(R.id.imgCoins)
    private val imgCalculator get() = requireView().findViewById<ImageView>(R.id.imgCalculator)
    private val imgMain get() = requireView().findViewById<ImageView>(R.id.imgMain)
    private val content get() = requireView().findViewById<TextView>(R.id.content)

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
        initWelcomeText()
    }

    /**
     * Formats welcome_content2 with the app name as its argument, so the visible text follows
     * whatever app_name resolves to for the current locale.
     */
    private fun initWelcomeText() {
        content.text = getString(R.string.welcome_content2,
            getString(R.string.app_name))
    }

    override fun getFragmentLayout(): Int = R.layout.welcome_fragment2

}
