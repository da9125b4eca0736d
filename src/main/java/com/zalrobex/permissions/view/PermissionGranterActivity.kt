package com.zalrobex.permissions.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalrobex.permissions.R
import com.zalrobex.permissions.model.BasicPermission
import com.zalrobex.permissions.model.PermissionTab
import com.zalrobex.permissions.model.SdkPermission
import com.zalrobex.permissions.model.SpecialPermission

/**
 * Runs a step-by-step permission flow: a ViewPager shows one page per PermissionTab, a horizontal
 * strip mirrors the tabs, and the grant and skip buttons act on whichever page is current.
 */
class PermissionGranterActivity  : AppCompatActivity() {

    /**
     * These lazy lookups resolve on first access, so none of them may be touched before
     * setContentView in onCreate.
     */
    private val grantButton: Button by lazy { findViewById(R.id.permissionGranterButton) }
    private val skipButton: Button by lazy { findViewById(R.id.permissionSkipButton) }
    private val currentStepText: TextView by lazy { findViewById(R.id.permissionGranterCurrentStep) }
    private val policyText: TextView by lazy { findViewById(R.id.privacyPolicyText) }
    val permissionGranterContainer: FrameLayout by lazy { findViewById(R.id.permissionGranterContainer) }
    val permissionGranterTitle: TextView by lazy { findViewById(R.id.permissionGranterTitle) }

    private val pageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // The grant button is disabled when every permission of the newly selected tab is
                // already granted, and skip is hidden on required tabs so they cannot be skipped
                // from the button.
                grantButton.isEnabled = !permissionTabs[position].areAllGranted(this@PermissionGranterActivity)
                skipButton.visibility = if (permissionTabs[position].required) View.INVISIBLE else View.VISIBLE
                updateStepText()
            }
        }

    /**
     * The first access builds the adapter from permissionTabs, so the tabs must already be
     * generated and the layout set. In onCreate this happens through setupGrid reading
     * stripAdapter.
     */
    private val pager: ViewPager by lazy {
        findViewById<ViewPager>(R.id.permissionViewPager).apply {
            adapter = TabPagerAdapter(this@PermissionGranterActivity, permissionTabs)
            addOnPageChangeListener(pageChangeListener)
        }
    }

    private val stripAdapter: PermissionStripAdapter by lazy {
        PermissionStripAdapter(permissionTabs, pager)
    }

    private fun makeLinks(textView: TextView, vararg links: Pair<String, View.OnClickListener>) {
        // Each link searches from one past the previous match, so links must be passed in the
        // order their texts appear. For example, in "a b a" with two links on "a", the first
        // matches at 0 and the second search starts at 1 and finds 4. A missing text leaves the
        // index at -1, so the next search restarts from 0.
        val spannableString = SpannableString(textView.text)
        var startIndexOfLink = -1
        for (link in links) {
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Resetting the selection clears the highlight that LinkMovementMethod leaves
                    // on the tapped span before the caller's listener runs.
                    Selection.setSelection((view as TextView).text as Spannable, 0)
                    view.invalidate()
                    link.second.onClick(view)
                }
            }
            startIndexOfLink = textView.text.toString().indexOf(link.first, startIndexOfLink + 1)
            if (startIndexOfLink >= 0) {
                spannableString.setSpan(
                    clickableSpan,
                    startIndexOfLink,
                    startIndexOfLink + link.first.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Without this movement method the ClickableSpans never receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(
            spannableString,
            TextView.BufferType.SPANNABLE
        )
    }
    
    private fun setupGrantButton() {
        grantButton.setOnClickListener {
            requestCurrentPermissions()
        }
    }

    private fun setupGrid(): RecyclerView {
        // onPageSelected is not fired for the initial page, so this sets the grant button and the
        // step text for tab 0 directly.
        return (findViewById<RecyclerView>(R.id.permissionGranterGrid)).apply {
            layoutManager = LinearLayoutManager(this@PermissionGranterActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = stripAdapter
            addItemDecoration(
                ExtendedColumnsTileDecorator(2,
                    24
                )
            )
            grantButton.isEnabled = !permissionTabs[0].areAllGranted(this@PermissionGranterActivity)
            updateStepText()
        }
    }

    private fun setupPolicyText() {
        // The value of permission_policy_text becomes the clickable phrase and is formatted into
        // the body as the second argument. The body is parsed as HTML, and the link then attaches
        // to the first occurrence of that phrase in the rendered text.
        val policyLink = getString(R.string.permission_policy_text)
        val mainText = getString(R.string.permission_policy_link)
        policyText.text =
            toSpanned(getString(R.string.permission_policy_body, mainText, policyLink))

        makeLinks(policyText, Pair(
            policyLink,
            View.OnClickListener {
                // The dialog is given a callback that requests the permissions of whichever tab is
                // current when it fires.
                PolicyDialog(this) { requestCurrentPermissions() }.show()
            }))
    }

    private lateinit var permissionTabs: MutableList<PermissionTab>

    private fun generatePermissionTabs(context: Context, permissions: List<SdkPermission>) {
        // All BasicPermissions share one required tab at index 0, and each SpecialPermission gets
        // its own tab afterwards, in orderPriority order. first() throws if the list holds no
        // BasicPermission.
        val permissionList = permissions.sortedBy { it.orderPriority }
        val basicPermissionList = permissionList.filterIsInstance<BasicPermission>()
        val specialPermissionList = permissionList.filterIsInstance<SpecialPermission>()
        permissionTabs = mutableListOf()
        permissionTabs.add(
            PermissionTab(
                basicPermissionList,
                basicPermissionList.first().getStyle(context),
                required = true
            )
        )

        specialPermissionList.forEach {
            permissionTabs.add(
                PermissionTab(
                    listOf(it),
                    it.getStyle(context),
                    required = it.required
                )
            )
        }
    }

    private fun areAllRequiredGranted(): Boolean {
        // Optional tabs are ignored. The result is false only when some required tab still has an
        // ungranted required permission.
        return permissionTabs.none { !it.areRequiredGranted(this) && it.required }
    }

    private fun advanceToUngranted() {
        // The scan starts at the current page itself and only moves forward, so earlier tabs are
        // never revisited. If nothing ahead is ungranted but an earlier required tab is, the pager
        // stays where it is and the flow does not finish.
        val startIdx = pager.currentItem
        var reachedEnd = true
        for (idx in startIdx until permissionTabs.size) {
            if (!permissionTabs[idx].areRequiredGranted(this)) {
                pager.setCurrentItem(idx, true)
                reachedEnd = false
                break
            }
        }
        if (reachedEnd && areAllRequiredGranted()) {
            finishFlow()
        }
    }

    private fun requestCurrentPermissions() {
        val currentPage = pager.currentItem
        permissionTabs[currentPage].requestPermissions(this@PermissionGranterActivity)
    }

    private fun skipCurrentStep() {
        // When advancing leaves the pager on the same page, either the current tab is the first
        // ungranted one or nothing ahead needs granting, and the flow ends either way.
        val currentPage = pager.currentItem
        advanceToUngranted()
        if (pager.currentItem == currentPage) {
            finishFlow()
        }
    }

    private fun updateStepText() {
        val currentPage = pager.currentItem
        val permissionsPages = permissionTabs.size
        // The step is one-based: page index 0 of 3 tabs reads as step 1 of 3.
        currentStepText.text = getString(R.string.permission_current_step, currentPage + 1, permissionsPages)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tabs are generated once per activity instance, from the list stored in the companion by
        // open().
        if (!this::permissionTabs.isInitialized) {
            generatePermissionTabs(this, permissions)
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // This must precede setupGrid and the other setup calls, since they trigger the lazy view
        // lookups.
        setContentView(R.layout.permission_granter_activity)
        permissionGranterTitle.text = packageManager.getApplicationLabel(applicationInfo)
        setupGrid()
        setupGrantButton()
        setupPolicyText()
        skipButton.setOnClickListener { skipCurrentStep() }
    }

    // Reset the visual indicators when permissions are granted
    // returning to the activity, and check if we shoud skip ahead
    override fun onResume() {
        super.onResume()
        // The strip is redrawn so that grants made in system screens show up when the user
        // returns.
        stripAdapter.notifyDataSetChanged()
        grantButton.isEnabled = !permissionTabs[pager.currentItem].areAllGranted(this@PermissionGranterActivity)
        // This also runs on the first resume after onCreate, so if every required permission is
        // already granted at launch, the flow finishes at once.
        advanceToUngranted()
    }

    private fun toSpanned(htmlString: String): Spanned {
        // API 24 and later use compact mode; older versions fall back to the deprecated
        // single-argument parser.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlString)
        }
    }

    private fun finishFlow() {
        // The callback receives whether every required tab is granted, and onBackPressed then
        // closes the activity. The callback stays stored in the companion afterwards.
        onFinish?.invoke(areAllRequiredGranted())
        onBackPressed()
    }

    /**
     * Pages are inflated on demand. The returned view doubles as the page key, which is why
     * isViewFromObject compares identity and destroyItem removes that same view.
     */
    private class TabPagerAdapter(
        private val hostContext: Context,
        private val tabList: List<PermissionTab>
    ) : PagerAdapter() {

        override fun getCount() = tabList.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater
                .from(hostContext)
                .inflate(R.layout.permission_description_item, container, false) as ViewGroup
            view.findViewById<TextView>(R.id.itemPermissionTitle).text =
                tabList[position].style.title
            view.findViewById<TextView>(R.id.itemPermissionDesciption).text =
                tabList[position].style.description
            container.addView(view)
            view.findViewById<View>(R.id.itemPermissionOptional).apply {
                // The optional marker is shown only on tabs that are not required.
                visibility = if (tabList[position].required) View.GONE else View.VISIBLE
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

    }

    companion object {
        /**
         * This static state is how open() hands the callback and the permission list to the
         * activity, since the Intent carries no extras.
         */
        private var onFinish: ((Boolean) -> Unit)? = null
        var permissions: List<SdkPermission> = listOf()

        fun open(
            context: Context,
            permissions: List<SdkPermission>,
            onFinish: ((Boolean) -> Unit)? = null
        ) {
            this.onFinish = onFinish
            // Both fields are set before startActivity, so onCreate reads the values given in this
            // call.
            this.permissions = permissions
            context.startActivity(Intent(context, PermissionGranterActivity::class.java))
        }
    }
}
