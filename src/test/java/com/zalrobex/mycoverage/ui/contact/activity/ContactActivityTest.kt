/*
 * Opens ContactActivity with the app's contact intent and checks that the member id it shows
 * carries the same ids as the SDK's userId.
 */
package com.zalrobex.mycoverage.ui.contact.activity

import android.widget.TextView
import com.zalrobex.mycoverage.R
import com.zalrobex.weplansdk.AccountExtraDataCodec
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
        // Filling contact_member with an empty string gives its fixed label, which is stripped to
        // leave the bare id.
        val shown = activity.findViewById<TextView>(R.id.txtMember).text.toString()
            .removePrefix(activity.getString(R.string.contact_member, ""))
        // the SDK encodes each id with a random prefix: compare the ids its codec reads back, and any app user id
        assertEquals(ids(WeplanSdk.withContext(activity).userId), ids(shown))
    }

    /**
     * Decrypts the three ids and appends whatever colon-separated parts follow the third. For
     * example, "a:b:c:d" adds ["d"], while "a:b:c" adds nothing.
     */
    private fun ids(userId: String) = AccountExtraDataCodec().decrypt(userId).let {
        listOf(it.weplanAccountId, it.relationWeplanDeviceId, it.relationLinePlanId)
    } + userId.split(":").drop(3)
}
