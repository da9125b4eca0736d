/*
 * Forwards SDK errors and context keys to Firebase Crashlytics, but only when that library is
 * present at runtime. The constructor probes for the class once and sets a flag. reportError and
 * configure both check that flag, so without the library every call does nothing. Keys are written
 * through a private setter that wraps the shared Crashlytics instance, and reportError writes the
 * subscription keys before it records the exception.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogger: SdkEventReporter {

    /**
     * Becomes true only after the class probe and getInstance both succeed. It guards every use of
     * the lateinit field below, which stays unset when the probe fails.
     */
    private var enabled = false
    private lateinit var crashlytics: FirebaseCrashlytics

    init {
        try {
            // Loading the class by name throws ClassNotFoundException when Crashlytics is absent.
            // That exception is caught here, before the direct reference on the next line is
            // reached.
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics")
            crashlytics = FirebaseCrashlytics.getInstance()
            enabled = true
        } catch (e: ClassNotFoundException) {
            Logger.Log.warning("Firebase Crashlytics class not found")
        }
    }

    /**
     * The subscription keys are set first so that the exception recorded next carries them.
     */
    override fun reportError(exception: Throwable, sdkSubscription: SdkSubscription) {
        if(enabled) {
            configure {
                setSdkSubscription(sdkSubscription)
            }
            crashlytics.recordException(exception)
        }
    }

    override fun configure(block: (SdkInfoSetter.() -> Unit)) {
        if(enabled) {
            // Each call makes a new setter over the same Crashlytics instance and runs the block
            // with it as receiver. Keys set here stay on that instance for later reports.
            CrashlyticsKeySetter(crashlytics).run(block)
        }
    }

    private class CrashlyticsKeySetter(private val crashlytics: FirebaseCrashlytics) : SdkInfoSetter {

        override fun setSdkAccount(sdkAccount: WeplanAccount) {
            crashlytics.setCustomKey("weplan_account", sdkAccount.getWeplanAccountId())
            crashlytics.setCustomKey("opt_in", sdkAccount.isOptIn())
        }

        override fun setSdkSubscription(sdkSubscription: SdkSubscription) {
            crashlytics.apply {
                setCustomKey("wa",sdkSubscription.weplanAccountId)
                setCustomKey("rlp",sdkSubscription.relationLinePlanId)
                setCustomKey("rlw",sdkSubscription.relationWeplanDeviceId)
                setCustomKey("data_subscription",sdkSubscription.isDataSubscription)
                // isEnabled() may return null. In that case the esim key is not written and keeps
                // any value an earlier call gave it.
                sdkSubscription.isEnabled()?.run {
                    setCustomKey("esim", this)
                }
                // Stored as the creation date's millis value rather than as a formatted date.
                setCustomKey("creation_date",sdkSubscription.creationDate.millis)
                setCustomKey("mcc",sdkSubscription.mcc)
                setCustomKey("mnc",sdkSubscription.mnc)
                setCustomKey("slot",sdkSubscription.slotIndex)
                setCustomKey("cell_coverage",sdkSubscription.cellCoverage.type)
                setCustomKey("network_coverage",sdkSubscription.cellCoverage.type)
                setCustomKey("sdkWorkMode",ServiceMode.getCurrent().analyticsName)
            }
        }

        override fun setSdkVersionCode(sdkVersionCode: Int) {
            crashlytics.setCustomKey("sdk_version_code", sdkVersionCode)
        }

        override fun setSdkVersionName(sdkVersionName: String) {
            crashlytics.setCustomKey("sdk_version_name", sdkVersionName)
        }

        override fun setAppName(appName: String) {
            crashlytics.setCustomKey("host_app_name", appName)
        }

        override fun setAppPackage(appPackage: String) {
            crashlytics.setCustomKey("host_app_package", appPackage)
        }

    }

}
