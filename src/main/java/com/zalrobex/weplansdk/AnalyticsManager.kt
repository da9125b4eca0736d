/*
 * Queues SDK analytics events and uploads them through the sender in batches of up to 25, gated by
 * Firebase Remote Config. Calls must follow an order. clear2 requests the Firebase app instance
 * id, and onAppInstanceIdAvailable then sets remote config defaults and fetches the config.
 * applyRemoteConfig stores the enabled flag and measurement secret, then starts a sync. Until the
 * instance id arrives, sync parks its callbacks in pendingCallbacks. Global parameters from
 * setConfig go into every logged event, and user properties from setFeatureConfig go both to
 * Firebase and into every sync request.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.math.min

internal class AnalyticsManager<T: NamedDataSnapshot>(
    private val context: Context,
    private val localEventDataSource: EventQueue<T>,
    private val remoteAnalyticsDataSource: AnalyticsSender
): EventLogger2 {

    /**
     * Set by setUserId and read by each sync request at access time; stays null until then.
     */
    private var userId: String? = null
    /**
     * Null until the Firebase instance id task completes; while null, sync defers its callback
     * instead of uploading.
     */
    private var appInstanceId: String? = null

    /**
     * True while a batch upload chain runs; unforced syncs skip uploading until it is cleared or
     * the chain goes stale.
     */
    private var syncing = false

    /**
     * Keyed by property name, so setting the same property again replaces the old value.
     */
    private val userProperties = mutableMapOf<String, NameValuePair>()
    /**
     * Global parameters added to every logged event; keyed by name, so a later setConfig call
     * overwrites the same key.
     */
    private val eventParams = mutableMapOf<String, Setting<Any>>()
    /**
     * Registered through onCleared and invoked at the start of every logEventWithBlock call.
     */
    private var callback: () -> Unit = {}
    /**
     * Start time of the latest sync chain, used for the five minute staleness check.
     */
    private var lastSyncDate = WeplanDate()
    /**
     * Becomes false when Firebase init throws, when applyRemoteConfig fails, or when the
     * analytics_enabled key says so.
     */
    private var analyticsEnabled = true
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Filled from remote config in applyRemoteConfig and exposed as the key of each sync request.
     */
    private var measurementApiSecret = ""
    /**
     * Callbacks from syncs requested before the instance id existed; they run and are emptied only
     * after a successful applyRemoteConfig.
     */
    private val pendingCallbacks = mutableListOf<() -> Unit>()

    companion object

    /**
     * Uploads queued events in batches of up to 25. After each successful batch it re-reads the
     * queue and recurses with forced set until the read comes back empty. The callback is passed
     * down the recursion and invoked on every exit, except the deferred one, where it waits in
     * pendingCallbacks.
     */
    private fun sync(callback: () -> Unit, forced: Boolean) {
        if(analyticsEnabled.not()) {
            // When disabled we just remove the events from queue
            Logger.Log.tag("Analytics").info("Analytics Disabled remotely, clearing events")
            localEventDataSource.clear()
            callback()
            return
        }

        // Copied to a local val so the smart cast to non-null holds inside the async block.
        val appInstanceId = this@AnalyticsManager.appInstanceId
        if (appInstanceId == null) {
            Logger.Log.tag("Analytics").info("Not syncing events yet, waiting for remote config")
            pendingCallbacks.add(callback)
            return
        }

        // A sync already running is considered stale after 5 minutes
        if(syncing && forced.not()) {
            // Example: if the running sync started six minutes ago, the flag is reset here, but
            // this call still returns without uploading; the next unforced call proceeds.
            if(lastSyncDate.plusMinutes(5).isBeforeNow()) {
                syncing = false
            }

            callback()
            return
        }

        // Set before going async so a second call arriving meanwhile is stopped by the guard
        // above.
        syncing = true
        lastSyncDate = WeplanDateUtils.now()
        doAsync {
            // Reads at most 25 events; the success branch reads again to decide whether another
            // batch is needed.
            val eventList = localEventDataSource.getEvents(25)

            val syncRequest = createSyncRequest(eventList, appInstanceId)

            if(syncRequest.isValid()) {
                Logger.Log.tag("Analytics").info("Syncing [${syncRequest.items.size}] events with appInstanceId: ${appInstanceId} and userId: ${userId}")
                remoteAnalyticsDataSource.send(syncRequest).enqueue(
                    error = { code, message ->
                        Logger.Log.tag("Analytics").info("Error syncing events [$code] $message")
                        localEventDataSource.remove(eventList)
                        localEventDataSource.flush()
                        syncing = false
                        callback()
                    },
                    success = {
                        localEventDataSource.addAll(eventList)
                        Logger.Log.tag("Analytics").info("Sync batch of Events")

                        val events = localEventDataSource.getEvents(25)
                        if(events.isEmpty()) {
                            syncing = false
                            Logger.Log.tag("Analytics").info("Sync End_")
                            callback()
                        } else {
                            Logger.Log.tag("Analytics").info("Sync more")
                            // forced=true skips the in-progress guard, since syncing is still true
                            // for this chain.
                            sync(callback, true)
                        }
                    }
                ).refresh()
            } else {
                syncing = false
                callback()
            }
        }
    }

    /**
     * Builds the request as an anonymous object whose getters read userId, userProperties and
     * measurementApiSecret on every access, so values changed after creation are seen by the
     * sender.
     */
    private fun createSyncRequest(events: List<NamedDataSnapshot>, appInstanceId: String, app: AnalyticsSdkApp = AnalyticsSdkApp.getDefault()) = object: Named {
        override val name: String
            get() = app.getApplicationId(context)

        override val appInstanceId: String
            get() = appInstanceId

        override val items: List<NamedDataSnapshot>
            get() = events

        override val key: String
            get() = measurementApiSecret

        override val userId: String?
            get() = this@AnalyticsManager.userId

        override val userProperties: List<NameValuePair>
            get() = this@AnalyticsManager.userProperties.values.toList()
    }

    /**
     * Maps each status to its snake_case event name; the when is exhaustive, so adding a status
     * without a name fails to compile.
     */
    private fun toEventName(event: SdkStatus): String =
        when (event) {
            SdkStatus.SdkInstalled -> "sdk_installed"
            SdkStatus.SdkEnabled -> "sdk_enabled"
            SdkStatus.SdkValidOsVersion -> "sdk_valid_os"
            SdkStatus.SdkValidCountry -> "sdk_valid_country"
            SdkStatus.SdkLocationGranted -> "sdk_location_granted"
            SdkStatus.SdkBackgroundConditionsMet -> "sdk_background_conditions_met"
            SdkStatus.SdkLocationEnabled -> "sdk_location_enabled"
            SdkStatus.SdkInit -> "sdk_init"
            SdkStatus.SignUp -> "sign_up"
            SdkStatus.Login -> "login"
            SdkStatus.WifiProvider -> "wifi_provider"
            SdkStatus.KpiSync -> "kpi_sync"
            SdkStatus.KpiSyncGeo -> "kpi_sync_geo"
            SdkStatus.SdkTest -> "sdk_test"
            SdkStatus.UserConsentShow -> "user_consent_show"
            SdkStatus.UserConsentAllow -> "user_consent_allow"
        }

    /**
     * Re-fetches remote config, but onConfigFetched refreshes only analyticsEnabled; the secret
     * keeps the value set by applyRemoteConfig, and any exception is swallowed.
     */
    override fun flush() {

        try {
            remoteConfig.ensureInitialized().addOnCompleteListener { task ->
                fetchRemoteConfig(task)
            }
        } catch (e: Exception) { }
    }

    /**
     * Starts an unforced sync, so it skips uploading if another sync is in progress and not stale.
     */
    override fun onFlushed(callback: () -> Unit) {
        sync(callback, false)
    }

    /**
     * Converts builder params into stored global settings; String and Long keep their type, and
     * Unknown kinds fall back to their toString text.
     */
    override fun setConfig(block: PreferenceWriter.() -> Unit) {
        val builder = EventBuilder()
        block(builder)

        builder.getParams().forEach { setting ->
            eventParams[setting.key] = when(setting.type) {
                ValueKind.StringValue -> {
                    Setting.StringSetting(setting.key, setting.value as String) as Setting<Any>
                }
                ValueKind.LongValue -> {
                    Setting.LongSetting(setting.key, setting.value as Long) as Setting<Any>
                }
                ValueKind.Unknown -> {
                    Setting.StringSetting(setting.key, setting.value.toString()) as Setting<Any>
                }
            }
        }
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }

    /**
     * Builds one list with the global params first and the block's params after, so a key set in
     * both places appears twice.
     */
    override fun logEventWithBlock(event: SdkStatus, conversion: Boolean, block: PreferenceWriter.() -> Unit) {
        Logger.Log.info("Logging Analytics event ${toEventName(event)}")
        // Fires the onCleared callback before the event is queued.
        callback()
        val eventName = toEventName(event)
        val setting = mutableListOf<Setting<Any>>()
        setting.addAll(eventParams.values)

        val builder = EventBuilder()
        block(builder)
        setting.addAll(builder.getParams())


        localEventDataSource.add(
            AnalyticsEvent(
                name = eventName,
                params = setting
            )
        )

        // A conversion event triggers an immediate unforced sync; the follow-up only logs how many
        // events remain, counting at most 25.
        if(conversion) {
            onFlushed {
                Logger.Log.info("Synced all events due to conversion event found")

                val events = localEventDataSource.getEvents(25).size
                Logger.Log.info("Current Events: $events")
            }
        }
    }

    /**
     * Starts the init chain by requesting the Firebase instance id; if Firebase throws, analytics
     * is disabled, so later syncs just clear the queue.
     */
    override fun clear2() {
        try {
            FirebaseAnalytics.getInstance(context).appInstanceId.addOnCompleteListener { task ->
                onAppInstanceIdAvailable(task)
            }
        } catch (error: Exception) {
            Logger.Log.error(error, "Error init Firebase")
            analyticsEnabled = false
        }
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    override fun onCleared(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * Each property is kept for sync requests and also set on Firebase. An exception stops the
     * loop silently, and properties already applied stay in place.
     */
    override fun setFeatureConfig(block: PropertyValueListener.() -> Unit) {
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val builder = UserPropertyBuilder()
            block(builder)

            builder.getProperties().forEach { property ->
                userProperties[property.name] = property
                firebaseAnalytics.setUserProperty(property.name, property.value)
                Logger.Log.info("Settings analytics user property -> ${property.name}: ${property.value}")
            }
        } catch (error: Exception) {
        }
    }

    /**
     * Stores the instance id, then sets remote config defaults and a minimum fetch interval of 12
     * hours (43200 s) before fetching.
     */
    private fun onAppInstanceIdAvailable(info: Task<String?>) {
        appInstanceId = info.result
        Logger.Log.info("AppInstance Id available: ${info.result}")

        remoteConfig.setDefaultsAsync(R.xml.sdk_remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(12 * 60 * 60).build()
        )

        remoteConfig.ensureInitialized().addOnCompleteListener { task ->
            fetchRemoteConfigAfterInit(task)
        }
    }

    /**
     * The initialization task is ignored, so the fetch runs once initialization completes, whether
     * it succeeded or not.
     */
    private fun fetchRemoteConfigAfterInit(it: Task<FirebaseRemoteConfigInfo>) {
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            applyRemoteConfig(task)
        }
    }

    /**
     * On success, stores the enabled flag and secret, then runs a sync, and only afterwards runs
     * every deferred callback. task.result is true when fetched values were newly activated and
     * false otherwise, which the log shows as Remote or Local.
     */
    private fun applyRemoteConfig(task: Task<Boolean>) {
        if(task.isSuccessful) {
            val enabled = remoteConfig.getBoolean("analytics_enabled")
            val measurementSecret = remoteConfig.getString("analytics_measurement_api_secret")
            Logger.Log.info("Analytics [${if(task.result) { "Remote" } else { "Local" }}]. Enabled: $enabled, measurementApiSecret set: ${measurementSecret.isNotEmpty()}")
            analyticsEnabled = enabled
            measurementApiSecret = measurementSecret

            // Run the callbacks that were waiting for the remote config
            onFlushed {
                pendingCallbacks.forEach { it.invoke() }
                pendingCallbacks.clear()
            }
        } else {
            // On failure, no sync is started and the pending callbacks are not run here.
            analyticsEnabled = false
        }
    }

    private fun fetchRemoteConfig(it: Task<FirebaseRemoteConfigInfo>) {
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onConfigFetched(task)
        }
    }

    /**
     * A failed fetch leaves analyticsEnabled unchanged, unlike in applyRemoteConfig.
     */
    private fun onConfigFetched(task: Task<Boolean>) {
        if(task.isSuccessful) {
            analyticsEnabled = remoteConfig.getBoolean("analytics_enabled")
            Logger.Log.info("Analytics Config fetched remotely. Enabled: ${analyticsEnabled}")
        }
    }

    /**
     * Immutable name/value pair produced by UserPropertyBuilder.
     */
    private class UserProperty(override val name: String, override val value: String): NameValuePair

    /**
     * Collects one event's params keyed by field name, so writing the same field twice keeps the
     * last value.
     */
    private class EventBuilder: PreferenceWriter {
        private val params = mutableMapOf<String, Setting<Any>>()

        private fun <T> putParam(key: String, param: Setting<T>) {
            params[key] = param as Setting<Any>
        }

        override fun putString(key: SdkInfoField, value: String) {
            // Values longer than 99 chars are cut, e.g. a 150-char string keeps its first 99.
            putParam(keyName(key), Setting.StringSetting(keyName(key), value.substring(0, min(value.length, 99))))
        }

        override fun putBoolean(key: SdkInfoField, value: Boolean) {
            // Booleans are stored as the strings "true" or "false".
            putParam(keyName(key), Setting.StringSetting(keyName(key), value.toString()))
        }

        fun getParams(): List<Setting<Any>> = params.values.toList()

        override fun putInt(key: SdkInfoField, value: Int) {
            // Ints are widened to Long settings, the same as putLong.
            putParam(keyName(key), Setting.LongSetting(keyName(key), value.toLong()))
        }

        override fun putLong(key: SdkInfoField, value: Long) {
            putParam(keyName(key), Setting.LongSetting(keyName(key), value))
        }

        /**
         * Some names differ from the field, e.g. IdleStateLight becomes idle_state_light_millis
         * and Debug becomes host_app_debug.
         */
        private fun keyName(it: SdkInfoField): String {
            return when (it) {
                SdkInfoField.KpiName -> "kpi_name"
                SdkInfoField.KpiDataCount -> "kpi_data_count"
                SdkInfoField.KpiDurationMillis -> "kpi_duration_millis"
                SdkInfoField.HostAppForegroundMillis -> "host_app_foreground_millis"
                SdkInfoField.HostAppLaunches -> "host_app_launches"
                SdkInfoField.IdleStateLight -> "idle_state_light_millis"
                SdkInfoField.IdleStateDeep -> "idle_state_deep_millis"
                SdkInfoField.NetworkCountryIso -> "network_country_iso"
                SdkInfoField.NetworkOperator -> "network_operator"
                SdkInfoField.SyncNetworkCountryIso -> "sync_network_country_iso"
                SdkInfoField.SyncNetworkOperator -> "sync_network_operator"
                SdkInfoField.LocationEnabled -> "location_enabled"
                SdkInfoField.LocationPermission -> "permission_location"
                SdkInfoField.PostNotificationPermissionGranted -> "permission_post_notification_granted"
                SdkInfoField.ReadPhoneStatePermissionGranted -> "permission_read_phone_state_granted"
                SdkInfoField.Success -> "success"
                SdkInfoField.Available -> "available"
                SdkInfoField.DeviceBrand -> "device_brand"
                SdkInfoField.OsVersion -> "os_version"
                SdkInfoField.TargetSdk -> "target_sdk"
                SdkInfoField.SdkVersionName -> "sdk_version_name"
                SdkInfoField.SdkVersionCode -> "sdk_version_code"
                SdkInfoField.HostAppPackage -> "host_app_package"
                SdkInfoField.HostAppName -> "host_app_name"
                SdkInfoField.ClientId -> "client_id"
                SdkInfoField.SdkType -> "sdk_type"
                SdkInfoField.SdkWorkMode -> "sdk_work_mode"
                SdkInfoField.SdkPartnerFlavor -> "sdk_partner_flavor"
                SdkInfoField.UserInstallDate -> "user_install_date"
                SdkInfoField.Method -> "method"
                SdkInfoField.Enabled -> "enabled"
                SdkInfoField.NotificationKind -> "notification_kind"
                SdkInfoField.NotificationChannelImportance -> "notification_channel_importance"
                SdkInfoField.SubscriptionType -> "subscription_type"
                SdkInfoField.Debug -> "host_app_debug"
                SdkInfoField.Counter -> "counter"
            }
        }
    }

    /**
     * Collects user properties keyed by their prefixed name; a repeated property keeps the last
     * value.
     */
    private class UserPropertyBuilder: PropertyValueListener {
        private val properties = mutableMapOf<String, NameValuePair>()

        fun getProperties(): List<NameValuePair> = properties.values.toList()

        /**
         * Values are cut to 35 chars, e.g. a 40-char value keeps its first 35.
         */
        override fun onPropertyChanged(property: SdkProperty, value: String) {
            properties[propertyName(property)] = UserProperty(
                name = propertyName(property),
                value = value.substring(0, min(value.length, 35))
            )
        }

        /**
         * Every name gets the user_ prefix, e.g. SimCountry becomes user_sim_country.
         */
        private fun propertyName(it: SdkProperty): String {
            return "user_" + when (it) {
                SdkProperty.Registered -> "registered"
                SdkProperty.SdkPartnerFlavor -> "sdk_partner_flavor"
                SdkProperty.SdkModeFlavor -> "sdk_mode_flavor"
                SdkProperty.SimCountry -> "sim_country"
                SdkProperty.SdkVersionName -> "sdk_version_name"
                SdkProperty.SdkType -> "sdk_type"
                SdkProperty.SdkWorkMode -> "sdk_work_mode"
                SdkProperty.PackageName -> "app_package"
                SdkProperty.ClientId -> "client_id"
                SdkProperty.OsVersion -> "os_version"
            }
        }
    }

    /**
     * The timestamp is taken when the event is constructed, which is when it is logged, not when
     * it is synced.
     */
    private class AnalyticsEvent(override val name: String, private val params: List<Setting<Any>>): NamedDataSnapshot {
        override val date = WeplanDateUtils.now()
        override val items get() = params
    }

}
