/*
 * Shows the contact screen. It reports a screen view when created, sets up a toolbar whose up
 * arrow closes the activity, and wires three text views to open a web page, a marketing email or a
 * support email through system choosers. Each tap sends a click event before its intent is
 * launched. The marketing email subject includes the locality passed in the launching intent's
 * extras. The screen also shows the app version and the SDK user id.
 */
package com.zalrobex.mycoverage.ui.contact.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.tracking.TrackerConstants.Action
import com.zalrobex.mycoverage.tracking.TrackerConstants.Label
import com.zalrobex.mycoverage.tracking.TrackerConstants.Section
import com.zalrobex.mycoverage.tracking.TrackerManager
import com.zalrobex.weplansdk.WeplanSdk

class ContactActivity : AppCompatActivity() {

    /**
     * Created on first use, which happens in onCreate when the screen view is tracked.
     */
    private val trackerManager: TrackerManager by lazy {
        TrackerManager(this)
    }
    /**
     * Reads the extra under the same key that getContactActivityIntent writes; a missing extra or
     * no extras at all gives an empty string.
     */
    private val moreAffectedLocality: String by lazy {
        intent.extras?.getString("more_affected_locality", "") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initToolbar and initViews look up their views.
        setContentView(R.layout.activity_contact)
        trackScreen(Section.Contact.MAIN)

        initToolbar()
        initViews()
    }

    /**
     * Methods
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)

        setSupportActionBar(toolbar)
        // Clearing the title leaves only the navigation arrow, and tapping it arrives as
        // android.R.id.home in onOptionsItemSelected.
        supportActionBar?.title = null
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp)
    }

    private fun initViews() {
        findViewById<TextView>(R.id.txtVersion).text = getString(R.string.app_version, "1.7.6")
        findViewById<TextView>(R.id.txtWeb).setOnClickListener {
            trackEvent(label = Label.ContactScreen.WEB)
            val url = getString(R.string.app_web)
            val googleDataIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("http://$url")
            }

            startActivity(Intent.createChooser(googleDataIntent, getString(R.string.contact_txt_dialog_web)))
        }
        findViewById<TextView>(R.id.txtMarketingEmail).setOnClickListener {
            trackEvent(label = Label.ContactScreen.EMAIL_MARKETING)
            val email = getString(R.string.app_email)
            // SENDTO with a mailto URI addresses the mail to the given account, and the subject
            // template is filled with the locality, which is empty when none was passed.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)).apply {
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(R.string.contact_marketing_email_subject, moreAffectedLocality)
                )
            }

            startActivity(
                Intent.createChooser(
                    emailIntent,
                    getString(R.string.contact_txt_dialog_email)
                )
            )
        }
        findViewById<TextView>(R.id.txtSupportEmail).setOnClickListener {
            trackEvent(label = Label.ContactScreen.EMAIL_SUPPORT)
            val email = getString(R.string.app_email_support)
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)).apply {
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_support_email_subject))
            }

            startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_txt_dialog_email)))
        }
        // The member line is filled with the user id the SDK reports for this context.
        findViewById<TextView>(R.id.txtMember).text =
            getString(R.string.contact_member, WeplanSdk.withContext(this).userId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun trackScreen(screen: Section.Contact) {
        trackerManager.sendScreen(
            section = Section.CONTACT.value,
            screenName = screen.value
        )
    }

    /**
     * Events are filed with the main contact screen's value as their category and CLICK as the
     * default action.
     */
    private fun trackEvent(action: Action = Action.CLICK, label: Label.ContactScreen) {
        trackerManager.sendEvent(
            category = Section.Contact.MAIN.value,
            action = action.value,
            label = label.value
        )
    }
}
