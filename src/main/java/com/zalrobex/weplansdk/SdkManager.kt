/*
 * Sets up and gates the SDK for a host Android app. Callers chain createContextBuilder,
 * withClientId and withClientSecret to get an SdkInitializer. Its initialize stores the enabled
 * flag and credentials on a background thread and sends a heartbeat. It then runs the OS, country
 * and location checks on the UI thread and either enables the receiver or reports the first
 * failing ErrorCodes to the registered callbacks. The object shares mutable state across calls:
 * the callbacks list, the cached security patch result, and the internalUse flag that isSdkProcess
 * writes and isInitAllowed reads.
 */
package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.broadcast.receiver.HeartbeatReceiver
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.targetSdk
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.PartnerNotification
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.Future

object SdkManager {

    // Caches the result for security patch date validation
    // so it is executed only once
    private var securityPatchValid: Boolean? = null
    /**
     * Starts false and only isSdkProcess sets it, when called with internalUse = false.
     * isInitAllowed reads it, so a custom Application that made that call first gets the info log
     * instead of the process warning.
     */
    private var internalUse: Boolean = false

    /**
     * First step of the builder chain; each step only carries values forward, and nothing is
     * stored until SdkInitializer.initialize runs.
     */
    class ContextBuilder(private val context: Context) {
        fun withClientId(clientId: String): ClientBuilder {
            return ClientBuilder(context, clientId)
        }
    }

    class ClientBuilder(private val context: Context, private val clientId: String) {
        fun withClientSecret(clientSecret: String): SdkInitializer {
            return SdkInitializer(context, clientId, clientSecret)
        }
    }

    class SdkInitializer(
        private val context: Context,
        private val clientId: String,
        private val clientSecret: String
    ) {
        /**
         * Returns Any because the try yields the Future from startAsyncInit on success, or the
         * result of ErrorLogger.error if anything throws. The Application check never blocks init:
         * it only chooses between an info log and the warning.
         */
        fun initialize(): Any {
            return try {
                if (isInitAllowed(context)) {
                    Logger.info("Valid Application class implementation")
                } else {
                    logCustomApplicationWarning(context)
                }
                startAsyncInit()
            } catch (ex: Exception) {
                ErrorLogger.error("Error initializing Sdk", ex)
            }
        }

        /**
         * Unlike the object's addCallback, this adds without a contains check, so registering the
         * same callback twice makes it receive every notification twice.
         */
        fun addCallback(callback: WeplanSdkCallback): SdkInitializer {
            callbacks.add(callback)
            return this
        }

        private fun logCustomApplicationWarning(context: Context) {
            val applicationName = context.applicationContext::class.java.simpleName
            val packageName = context.applicationInfo.packageName

            Log.w(
                "WeplanSdk",
                "Custom Application class detected ($applicationName). " +
                        "Weplan Sdk runs in a separated process. " +
                        "Encapsulate code in $applicationName like example below to ensure " +
                        "the code is executed only in $packageName process:\n" +
                        "/* Example Code in Kotlin */\n" +
                        "class $applicationName : Application() {\n\n" +
                        "  override fun onCreate() {\n" +
                        "    super.onCreate()\n\n" +
                        "    if(!WeplanSdk.isSdkProcess(this)) {\n" +
                        "      /* All your code goes here! */\n" +
                        "    }\n" +
                        "  }\n}"
            )
        }

        // init sdk async, check requirements & notify callbacks
        private fun startAsyncInit(): Future<Unit> {
            // The enabled flag is written before the credentials and the heartbeat, all off the UI
            // thread; the requirement checks run only afterwards, inside uiThread.
            return doAsync {
                context.writeEnabledPreference(true)

                val config = BasicClientCredentials(clientId, clientSecret)
                context.saveConfig(config)

                HeartbeatReceiver.sendHeartbeat(context)

                uiThread {
                    // The first true branch wins, so order sets which error is reported. For
                    // example, an unsupported OS yields OsVersionNotSupportedError even when
                    // permissions are also missing. If every branch is false, nothing is enabled
                    // and no callback is notified.
                    when {
                        (!isOsVersionValid(context)) -> notifySdkError(
                            context,
                            clientId,
                            ErrorCodes.OsVersionNotSupportedError
                        )
                        (!isCountryValid(context)) -> notifySdkError(
                            context,
                            clientId,
                            ErrorCodes.CountryNotEnabledError
                        )
                        // Enabling comes before the permission-specific branches, so those
                        // branches are reached only when hasRequiredLocation is false.
                        hasRequiredLocation() -> SdkReceiver.enableSdk(context)
                        (!areBackgroundConditionsMet(context)) -> notifySdkError(
                            context,
                            clientId,
                            ErrorCodes.BackgroundLocationPermissionError
                        )
                        (!isFineLocationGranted()) -> notifySdkError(
                            context,
                            clientId,
                            ErrorCodes.FineLocationPermissionError
                        )
                        (!isCoarseLocationGranted()) -> notifySdkError(
                            context,
                            clientId,
                            ErrorCodes.CoarseLocationPermissionError
                        )
                    }
                }
            }
        }

        private fun isCoarseLocationGranted(): Boolean {
            return context.isPermissionAvailable().ofCoarseLocation()
        }

        private fun isFineLocationGranted(): Boolean {
            return context.isPermissionAvailable().ofFineLocation()
        }

        private fun hasRequiredLocation(): Boolean {
            // Kotlin binds && tighter than ||, so this reads as ((coarse or fine) and background)
            // or areKotlinClassesAvailable. With no location permission at all but available
            // Kotlin classes, it still returns true.
            return (isCoarseLocationGranted() || isFineLocationGranted()) &&
                    areBackgroundConditionsMet(context) ||
                    SdkRequirements(context).areKotlinClassesAvailable()
        }
    }

    /**
     * Shared by both addCallback variants, removeCallback, notifySdkError and notifySdkInit;
     * callbacks are invoked in insertion order.
     */
    private val callbacks: MutableList<WeplanSdkCallback> = mutableListOf()

    /**
     * Invoked on every read and write of the enabled flag, so each access gets a data source from
     * the factory rather than a held instance.
     */
    private val preferenceStoreFactory: (Context) -> PreferenceStorage =
        PreferenceDataSourceFactory.Companion::createDataSource

    /**
     * Clears the stored enabled flag if it is set, then re-enables the receiver on the UI thread
     * only when a process whose name ends with the service name is running. notifySdkInit calls it
     * when the SDK is disabled.
     */
    fun initializeAsync(context: Context) {
        doAsync {
            if (isSdkEnabled(context)) {
                context.writeEnabledPreference(false)
            }
            uiThread {
                if (isServiceProcessRunning(context)) {
                    SdkReceiver.enableSdk(context)
                }
            }
        }
    }

    fun createContextBuilder(context: Context): ContextBuilder {
        return ContextBuilder(context)
    }

    fun getSdkInfo(context: Context): String {
        return SdkInfoProvider.getUserIdentity(context)
    }

    /**
     * Returns the cached value after the first call. Below Oreo it is true without reading the
     * patch level. Otherwise it is true when the device patch date is earlier than the reference
     * instant minus one day.
     */
    private fun isSecurityPatchValid(): Boolean {
        securityPatchValid?.let {
            return it
        }
        val valid =
            if (OSVersionUtils.isGreaterOrEqualThanOreo()) {
                val minimumValidDate = WeplanDate(1622505600000L, "UTC").minusDays(1) // 6/1/2021 00:00 UTC
                // Parses the patch-level string that the platform reports in
                // Build.VERSION.SECURITY_PATCH.
                val currentSecurityPatchDate = WeplanDate(Build.VERSION.SECURITY_PATCH)

                currentSecurityPatchDate.isBefore(minimumValidDate).also {
                    Logger.info("Security Patch Date Valid: $it")
                }
            } else {
                true
            }
        return valid.also {
            securityPatchValid = it
        }
    }

    fun getNotificationKind(): SdkNotificationKind {
        // An exhaustive when with no else, so any new PartnerNotification value needs a branch
        // here before this compiles.
        return when (SdkPartnerProfile.defaultNotification) {
            PartnerNotification.None -> SdkNotificationKind.None
            PartnerNotification.Start -> SdkNotificationKind.Start
            PartnerNotification.Background -> SdkNotificationKind.Background
            PartnerNotification.Coverage -> SdkNotificationKind.CoverageInfo
            PartnerNotification.Throughput -> SdkNotificationKind.Throughput
        }
    }

    /**
     * Uses the same "sdk_enabled" key that isSdkEnabled reads, defaulting to false.
     */
    private fun Context.writeEnabledPreference(enabled: Boolean) {
        Logger.info("Saving enable preference: $enabled")
        preferenceStoreFactory(this)
            .saveBooleanPreference("sdk_enabled", enabled)
    }

    /**
     * Returns false when the process list is null or empty, when no entry matches this pid, or
     * when the name is null. Otherwise it checks whether the current process name ends with the
     * service or heartbeat name resource. Passing internalUse = false also sets the object's
     * internalUse flag as a side effect.
     */
    fun isSdkProcess(context: Context, internalUse: Boolean = true): Boolean {
        if (internalUse.not()) {
            this.internalUse = true
        }

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = activityManager.runningAppProcesses

        if (runningProcesses.isNullOrEmpty()) {
            return false
        }

        val currentProcessId = android.os.Process.myPid()
        val currentProcessInfo = runningProcesses.find { it.pid == currentProcessId } ?: return false

        return currentProcessInfo.processName?.let { processName ->
            processName.endsWith(context.getString(R.string.service_name)) || processName.endsWith(
                context.getString(
                    R.string.heartbeat_name
                )
            )
        } ?: false
    }

    /**
     * The contains check only avoids a no-op remove; the list holds at most one copy when filled
     * through the object's addCallback.
     */
    fun removeCallback(callback: WeplanSdkCallback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    fun addCallback(callback: WeplanSdkCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * A cascade in which the first true condition wins: pre-R device, targetSdk below 29,
     * background location granted, else foreground process importance. Example: an R+ device with
     * targetSdk 30 and no background permission falls through to the importance check.
     */
    fun areBackgroundConditionsMet(context: Context): Boolean {
        val android10orLess = (!OSVersionUtils.isGreaterOrEqualThanR()).also {
            Logger.info("Android 10 or less: $it")
        }
        val foreground = if (android10orLess) {
            true
        } else if ((context.targetSdk < 29).also {
                Logger.info("targetSdk < 29: $it")
            }
        ) {
            true
        } else if ((OSVersionUtils.isGreaterOrEqualThanQ() && context.isPermissionAvailable()
                .ofBackgroundLocation()).also {
                Logger.info("Background Permission granted: $it")
            }
        ) {
            true
        } else {
            ProcessImportanceChecker.currentProcessImportance().hasProcessForegroundStatus().also {
                Logger.info("Process is in foreground: $it")
            }
        }
        Logger.info("[*****] Background conditions available: $foreground")
        return foreground
    }

    /**
     * Each check runs only if the previous one passed, because && short-circuits. Each .also logs
     * only when its own check ran and returned false, so at most one failure reason is logged per
     * call besides the final result.
     */
    fun canInitSdk(context: Context, checkBackground: Boolean): Boolean {
        val isSdkEnabled = isSdkEnabled(context).also {
            if (it.not()) { Logger.info("Sdk not enabled") }
        }
        val isOsValid = isSdkEnabled && isOsVersionValid(context).also {
            if (it.not()) { Logger.info("OS Not valid") }
        }
        val isCountryValid = isOsValid && isCountryValid(context).also {
            if (it.not()) { Logger.info("Country Not enabled") }
        }
        val hasRequiredPermissions = isCountryValid && (
                PermissionChecker.isGranted(context, SdkPermission.ACCESS_FINE_LOCATION) ||
                PermissionChecker.isGranted(context, SdkPermission.ACCESS_COARSE_LOCATION) ||
                SdkRequirements(context).areKotlinClassesAvailable()).also {
            if (it.not()) { Logger.info("Location permission not available") }
        }

        // Both .also blocks fire on the same false result, so a background failure logs two lines.
        val canInitSdk = hasRequiredPermissions && // Sdk has enough permissions to invoke it
                areBackgroundConditionsMet(context).also {
                    if (it.not()) Logger.info("Background Location requirements not met")
                }.also {
                    if (it.not()) Logger.info("Background not available")
                }

        if (canInitSdk) Logger.info("Sdk can init") else Logger.info("Sdk CANT init")
        return canInitSdk
    }

    /**
     * Logs the device SDK_INT, client id, package and the error message (or "Unknown") as a
     * warning. Then it converts the error with toWeplanSdkException once per callback and delivers
     * it to every registered callback.
     */
    fun notifySdkError(context: Context, clientId: String, weplanSdkError: ErrorCodes) {
        Logger.info("WeplanSdk ${weplanSdkError::class.java.simpleName}")
        Log.w(
            "WeplanSdk", "WeplanSdk not initialized\n" +
                    " - osVersion: ${Build.VERSION.SDK_INT}\n" +
                    " - sdkVersion: 3.5.15\n" +
                    " - clientId: $clientId\n" +
                    " - package: ${context.applicationInfo.packageName}\n" +
                    " - reason: ${weplanSdkError.message ?: "Unknown"}\n",
            null
        )

        Logger.info("SDK ERROR")
        callbacks.forEach {
            it.onSdkError(weplanSdkError.toWeplanSdkException())
        }
    }

    /**
     * When the flag is set, it logs the success details and calls onSdkInit on each callback.
     * Otherwise it runs initializeAsync, which finds the flag already false and only re-enables
     * the receiver if the service process is running.
     */
    fun notifySdkInit(context: Context, clientId: String) {
        when {
            isSdkEnabled(context) -> {
                when {
                    else -> {
                        Log.i(
                            "WeplanSdk", "WeplanSdk has been initialized successfully\n" +
                                    " - osVersion: ${Build.VERSION.SDK_INT}\n" +
                                    " - sdkVersion: 3.5.15\n" +
                                    " - clientId: $clientId\n" +
                                    " - package: ${context.applicationInfo.packageName}\n" +
                                    " - info: ${getSdkInfo(context)}"
                        )

                        callbacks.forEach {
                            it.onSdkInit()
                        }
                    }
                }
            }
            else -> {
                Logger.info("Disabling WeplanSdk")
                initializeAsync(context)
            }
        }
    }

    /**
     * Persists the credentials through the config repository from SdkConfigRepositoryProvider;
     * startAsyncInit calls this off the UI thread.
     */
    private fun Context.saveConfig(config: ClientCredentials2) {
        SdkConfigRepositoryProvider.createSdkConfigRepository(this).setConfig(config)
    }

    private fun Context.isNonDefaultApplication(): Boolean {
        // Compares by exact class name, so any subclass of the platform Application counts as
        // non-default.
        return applicationContext::class.java.name != "android.app.Application"
    }

    private fun isInitAllowed(context: Context): Boolean {
        // True for the default Application, or for a custom one once internalUse has been set. It
        // is false only for a custom Application when isSdkProcess(context, false) has not been
        // called.
        return (context.isNonDefaultApplication() && internalUse.not()).not()
    }

    /**
     * Returns false until writeEnabledPreference has stored a value.
     */
    fun isSdkEnabled(context: Context): Boolean {
        return preferenceStoreFactory(context)
            .getBooleanPreference("sdk_enabled", false)
    }

    /**
     * None and Start never count as visible. CustomForeground asks the repository. For the rest:
     * on T+ it returns true; below that it is true on pre-S devices or when background location is
     * missing. For example, an S device with background location granted yields false.
     */
    fun hasNotificationVisible(context: Context): Boolean {
        val configRepository = context.getStatsRepository()
        val notificationType = configRepository.getNotificationKind().type
        Logger.info("Notification Type: $notificationType")

        return when (notificationType) {
            NotificationType.None,
            NotificationType.Start -> false
            NotificationType.CustomForeground -> configRepository.isNotificationVisible()
                .also { Logger.info("AppHost notification visible: $it") }
            NotificationType.Custom,
            NotificationType.Background,
            NotificationType.CoverageDefault,
            NotificationType.CoverageInfo,
            NotificationType.CoverageAdvanced,
            NotificationType.CoverageCustom,
            NotificationType.Throughput -> {
                if (OSVersionUtils.isGreaterOrEqualThanT()) true
                else !OSVersionUtils.isGreaterOrEqualThanS() || !context.isPermissionAvailable()
                    .ofBackgroundLocation()
            }
        }
    }

    fun isServiceProcessRunning(context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses =
            activityManager.runningAppProcesses ?: return false
        val serviceName = context.getString(R.string.service_name)

        // Matches by suffix against every process the ActivityManager reports, not just the
        // current one.
        return runningProcesses.any {
            it.processName.endsWith(serviceName)
        }
    }

    fun isServiceRunning(context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getRunningServices(1) caps the list at one entry, so only that first service is compared
        // against the launcher's service class.
        return activityManager.getRunningServices(1).any {
            it.service.className == BackServiceLauncher.serviceClass.name
        }
    }

    fun isCountryValid(context: Context): Boolean {
        val sdkRequirements = SdkRequirements(context)
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val validCountries = sdkRequirements.getValidCountries()
        // If reading the network country throws, it falls back to a blank value so the check
        // completes instead of propagating the exception.
        val currentCountryIso = try {
            telephonyManager.networkCountryIso
        } catch (ex: Exception) {
            ""
        }

        Logger.info(
            "CurrentCountryIso: $currentCountryIso, " +
                    "ValidCountryListEmpty: ${validCountries.isEmpty()}, " +
                    "ValidCountryList: ${validCountries.joinToString(
                        separator = ","
                    )}"
        )

        // An empty valid-country list places no restriction; otherwise the network ISO must be
        // listed exactly as returned.
        return validCountries.isEmpty() || currentCountryIso in validCountries
    }

    fun isOsVersionValid(context: Context): Boolean {
        return when {
            // Checked in order: below Lollipop is rejected, O and O_MR1 defer to SdkRequirements,
            // and U+ with a high target is rejected. Everything else passes, so a device on SDK 26
            // is decided by isValidAndroidOsVersion.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> {
                false
            }
            Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 -> {
                SdkRequirements(context).isValidAndroidOsVersion()
            }
            OSVersionUtils.isGreaterOrEqualThanU() && context.targetSdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                // Android 14+ devices are not supported when the app targets SDK 34 or higher
                false
            }
            else -> true
        }
    }

    fun checkSecurityPatch(context: Context): Boolean {
        // Initializes the date utilities with the context before the check; after the first call
        // the cached result is returned, so later calls skip the patch comparison.
        WeplanDateUtils.init(context)
        return isSecurityPatchValid()
    }
}
