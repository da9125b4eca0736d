package com.zalrobex.mycoverage.ui.contact.activity

import android.widget.TextView
import com.zalrobex.mycoverage.R
import com.zalrobex.weplansdk.WeplanSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactActivityTest {

    @Test
    fun showsTheSdkUserId() {
        val activity = Robolectric.buildActivity(ContactActivity::class.java, RuntimeEnvironment.getApplication().getContactActivityIntent()).setup().get()
        assertEquals(activity.getString(R.string.contact_member, WeplanSdk.withContext(activity).userId),
            activity.findViewById<TextView>(R.id.txtMember).text.toString())
    }
}
