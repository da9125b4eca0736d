/*
 * Converts twelve location profiles (app foreground, three coverage states and eight activity
 * profiles) to an IntensityLevel each, and back. serialize stores each level's value under a key
 * named after its property. deserialize builds JsonLocationConfig, which reads each key through
 * the level helper and uses DefaultLocationConfig's entry when the key is absent. The key strings
 * here and in serialize must stay identical, or a written level is quietly replaced by the default
 * on read.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.IntensityLevel
import com.zalrobex.weplansdk.LocationSettingsManager.LocationConfig
import com.zalrobex.weplansdk.LocationSettingsManager.LocationConfig.DefaultLocationConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * Gson converter for LocationConfig, each profile by its IntensityLevel value; absent keys take
 * DefaultLocationConfig's values.
 */
internal class LocationProfileConfigSerializer : ItemSerializer<LocationConfig> {

    private class JsonLocationConfig(json: JsonObject) : LocationConfig {
        /**
         * For example, an object holding only "appForeground" gives that level for appForeground,
         * while the eleven missing keys each take the matching DefaultLocationConfig profile.
         */
        override val appForeground = json.level("appForeground") ?: DefaultLocationConfig.appForeground
        override val coverageOff = json.level("coverageOff") ?: DefaultLocationConfig.coverageOff
        override val coverageNull = json.level("coverageNull") ?: DefaultLocationConfig.coverageNull
        override val coverageLimited = json.level("coverageLimited") ?: DefaultLocationConfig.coverageLimited
        override val inVehicleProfile = json.level("inVehicleProfile") ?: DefaultLocationConfig.inVehicleProfile
        override val onBicycleProfile = json.level("onBicycleProfile") ?: DefaultLocationConfig.onBicycleProfile
        override val onFootProfile = json.level("onFootProfile") ?: DefaultLocationConfig.onFootProfile
        override val runningProfile = json.level("runningProfile") ?: DefaultLocationConfig.runningProfile
        override val stillProfile = json.level("stillProfile") ?: DefaultLocationConfig.stillProfile
        override val tiltingProfile = json.level("tiltingProfile") ?: DefaultLocationConfig.tiltingProfile
        override val unknownProfile = json.level("unknownProfile") ?: DefaultLocationConfig.unknownProfile
        override val walkingProfile = json.level("walkingProfile") ?: DefaultLocationConfig.walkingProfile

        /**
         * Reads the key as text and hands it to IntensityLevel.fromValue. A missing key gives
         * null, so the caller's default applies; if fromValue yields null for some text, the
         * default applies there too. A JSON null is not treated as missing: get returns JsonNull,
         * and asString on it throws.
         */
        private fun JsonObject.level(key: String): IntensityLevel? = get(key)?.asString?.let { IntensityLevel.fromValue(it) }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocationConfig =
        JsonLocationConfig(json as JsonObject)

    override fun serialize(src: LocationConfig, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            addProperty("appForeground", src.appForeground.value)
            addProperty("coverageOff", src.coverageOff.value)
            addProperty("coverageNull", src.coverageNull.value)
            addProperty("coverageLimited", src.coverageLimited.value)
            addProperty("inVehicleProfile", src.inVehicleProfile.value)
            addProperty("onBicycleProfile", src.onBicycleProfile.value)
            addProperty("onFootProfile", src.onFootProfile.value)
            addProperty("runningProfile", src.runningProfile.value)
            addProperty("stillProfile", src.stillProfile.value)
            addProperty("tiltingProfile", src.tiltingProfile.value)
            addProperty("unknownProfile", src.unknownProfile.value)
            addProperty("walkingProfile", src.walkingProfile.value)
        }
}
