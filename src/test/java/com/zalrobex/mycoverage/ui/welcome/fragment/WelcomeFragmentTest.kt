/*
 * Checks under Robolectric that the second welcome page, once attached to a bare FragmentActivity,
 * fills its text with the app name and gives each of its five images a drawable.
 */
package com.zalrobex.mycoverage.ui.welcome.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalrobex.mycoverage.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeFragmentTest {

    @Test
    fun pageShowsItsImagesAndTextWithTheAppName() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = WelcomeFragment2.newInstance()
        // commitNow attaches the fragment synchronously, so requireView below already has a view
        // instead of throwing.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val view = page.requireView()
        // The expected text is the welcome_content2 string formatted with "My Coverage", so the
        // page must pass exactly that name.
        assertEquals(activity.getString(R.string.welcome_content2, "My Coverage"), view.findViewById<TextView>(R.id.content).text.toString())
        for (id in listOf(R.id.background, R.id.imgLens, R.id.imgCoins, R.id.imgCalculator, R.id.imgMain)) {
            assertNotNull(view.findViewById<ImageView>(id).drawable)
        }
    }
}
