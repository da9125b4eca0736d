/*
 * Turns a ViewPager's horizontal slide into a crossfade. Each visible page is shifted back over
 * the screen so pages stack in place. The page body then fades, while its header and content text
 * slide as an ordinary swipe would.
 */
package com.zalrobex.mycoverage.ui.custom_view

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zalrobex.mycoverage.R
import kotlin.math.abs

class CrossfadePageTransformer : ViewPager.PageTransformer {

    private object AnimationSpeed {
        const val NORMAL = 1f
        const val FAST = 1.2f
        const val FASTEST = 2f
    }

    override fun transformPage(page: View, position: Float) {
        // Positions at or beyond -1 and 1 are fully off screen, so those pages are left as they
        // are.
        if (!(position > -1 && position < 1)){
            return
        }

        animatePage(page, position)

        if (position == 0f){
            return
        }

        animateFragment(page, position)
        animateHeaderText(page, position)
        animateContentText(page, position)
    }

    private fun animatePage(page: View, position: Float) {
        // The offset cancels the pager's own slide: at position 0.5 the page is moved half a width
        // left and still covers the screen.
        page.translationX = (-position) * page.width
    }

    private fun animateFragment(page: View, position: Float) {
        val fragment = page.findViewById<RelativeLayout>(R.id.fragment)
        // Opacity falls linearly with distance: position 0.25 gives alpha 0.75, and position -0.5
        // gives 0.5.
        fragment.alpha = AnimationSpeed.NORMAL - abs(position)
    }



    private fun animateHeaderText(page: View, position: Float) {
        val header = page.findViewById<TextView>(R.id.header)
        header?.translationX = position * page.width
        header?.alpha = AnimationSpeed.NORMAL - abs(position)
    }

    private fun animateContentText(page: View, position: Float) {
        val content = page.findViewById<TextView>(com.zalrobex.sdk.core.R.id.content)
        content?.translationX = position * page.width
        content?.alpha = AnimationSpeed.NORMAL - abs(position)
    }
}
