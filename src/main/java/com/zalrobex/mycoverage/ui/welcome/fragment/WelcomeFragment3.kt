/*
 * The third welcome page shows a background and a main image on each start. Once its view is
 * created, it also shows a text formatted with the app name, the same way the second page does.
 */
package com.zalrobex.mycoverage.ui.welcome.fragment

import android.os.Bundle
import android.view.View
import com.zalrobex.mycoverage.R
import android.widget.ImageView
import android.widget.TextView

class WelcomeFragment3 : BaseWelcomeFragment() {
    private val background get() = requireView().findViewById<ImageView>(R.id.background)
    private val imgMain get() = requireView().findViewById<ImageView>(R.id.imgMain)
    /**
     * Looked up through requireView on every read, so it is only valid between view creation and
     * destruction.
     */
    private val content get() = requireView().findViewById<TextView>(R.id.content)

    companion object {
        fun newInstance(): WelcomeFragment3 = WelcomeFragment3()
    }

    override fun loadImages() {
        loadDrawableInImageView(background, R.drawable.welcome_background3)
        loadDrawableInImageView(imgMain, R.drawable.welcome_main3)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWelcomeText()
    }

    /**
     * Runs from onViewCreated, when the view already exists; it uses welcome_content3 with
     * app_name filling its argument.
     */
    private fun initWelcomeText() {
        content.text = getString(R.string.welcome_content3,
            getString(R.string.app_name))
    }

    override fun getFragmentLayout(): Int = R.layout.welcome_fragment3
}
