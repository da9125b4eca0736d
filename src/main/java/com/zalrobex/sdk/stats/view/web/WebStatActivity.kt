/*
 * Shows the web statistics screen, where checkboxes choose which of six sites are included.
 * onCreate inflates the checkbox row into topContainer and then wires every checkbox so that any
 * toggle calls refreshData. createDailySummaryView builds a WebDailyView whose filter checks each
 * stat's URL against the site tagged on each box and keeps the stat only if that box is checked.
 * The checkboxes are looked up lazily, so they can only be resolved once the layout is inflated.
 */
package com.zalrobex.sdk.stats.view.web

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class WebStatActivity: BaseStatsActivity<SectionItem<WeplanDate, WebStatInfo>, WebStatAdapter>() {

    /**
     * Each checkbox carries its Web value in tag, which isValidUrl reads back; the tag is set when
     * the property is first accessed.
     */
    private val checkboxGoogle: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webGoogleCheckbox).apply {
            tag = Web.Google
        }
    }
    private val checkboxYoutube: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webYoutubeCheckbox).apply {
            tag = Web.Youtube
        }
    }
    private val checkboxTwitter: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webTwitterCheckbox).apply {
            tag = Web.Twitter
        }
    }
    private val checkboxFacebook: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webFacebookCheckbox).apply {
            tag = Web.Facebook
        }
    }
    private val checkboxWhatsapp: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webWhatsappCheckbox).apply {
            tag = Web.WhatsApp
        }
    }
    private val checkboxInstagram: CheckBox by lazy {
        findViewById<CheckBox>(R.id.webInstagramCheckbox).apply {
            tag = Web.Instagram
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaches the selector layout to topContainer, so the checkboxes can then be found by id.
        inflater.inflate(R.layout.web_selector_layout, topContainer as ViewGroup, true)

        // Must come after the inflate call, since initFilter is what first resolves the lazy
        // checkboxes.
        initFilter()
    }

    override fun getTitleResource(): Int = R.string.stat_web_analysis

    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, WebStatInfo>, WebStatAdapter> {
        return WebDailyView(this,
            { web: WebStat -> when {
                    isValidUrl(checkboxGoogle, web.url) -> checkboxGoogle.isChecked
                    isValidUrl(checkboxYoutube, web.url) -> checkboxYoutube.isChecked
                    isValidUrl(checkboxTwitter, web.url) -> checkboxTwitter.isChecked
                    isValidUrl(checkboxFacebook, web.url) -> checkboxFacebook.isChecked
                    isValidUrl(checkboxWhatsapp, web.url) -> checkboxWhatsapp.isChecked
                    isValidUrl(checkboxInstagram, web.url) -> checkboxInstagram.isChecked
                    else -> false
                }
            }
        )
    }

    // True when the url contains the domain name of the site tagged on the checkbox
    private fun isValidUrl(checkBox: CheckBox, url: String): Boolean {
        // The cast relies on the lazy initializers above, which set a Web tag on every checkbox.
        val web = checkBox.tag as Web
        // ignoreCase lets the mixed-case WhatsApp domainName match a lowercase URL.
        return url.contains(web.domainName, ignoreCase = true)
    }

    private fun initFilter() {
        // One listener serves all six boxes and ignores which one changed, because the filter
        // reads every box's current state each time it runs.
        val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
            refreshData()
        }
        checkboxGoogle.setOnCheckedChangeListener(listener)
        checkboxYoutube.setOnCheckedChangeListener(listener)
        checkboxTwitter.setOnCheckedChangeListener(listener)
        checkboxFacebook.setOnCheckedChangeListener(listener)
        checkboxWhatsapp.setOnCheckedChangeListener(listener)
        checkboxInstagram.setOnCheckedChangeListener(listener)
    }

    /**
     * Each domainName is matched as a plain substring of the URL, not as a full host name.
     */
    enum class Web(val domainName: String) {
        Google("google"),
        Youtube("youtube"),
        Twitter("twitter"),
        Facebook("facebook"),
        WhatsApp("whatsApp"),
        Instagram("instagram")
    }

}
