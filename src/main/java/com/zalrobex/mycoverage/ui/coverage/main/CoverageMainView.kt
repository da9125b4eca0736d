/*
 * Callbacks the presenter drives on its screen: setup, navigation to fragments, activities and
 * dialogs, and the two update prompts.
 */
package com.zalrobex.mycoverage.ui.coverage.main

interface CoverageMainView {

    fun initViews()

    fun openContactActivity()

    fun openLicensesActivity()

    fun showInfoDialog()

    fun showTermsDialog()

    fun openWeplanInPlayStore()

    fun showCoverageCurrent()

    fun showCoverageHistory()

    fun showNewVersionAvailable()

    fun showNewRequiredVersionAvailable()
}
