package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Gathers credentials, device and SIM details, cell data and SDK status into one SdkSnapshot. The
 * permission list holds only the names of granted permissions.
 */
fun DeviceSnapshot.buildSdkSnapshot(context: Context,
                                    clientCredentials: ClientCredentials2,
                                    permissionRepository: PermissionRepository) : SdkSnapshot {
    val apiCredentials = ApiCredentials(clientCredentials.clientId, clientCredentials.clientSecret)

    val basicDeviceInfo = with(deviceInfo) {
        BasicDeviceInfo4(
            imei = getImei(),
            manufacturer = getManufacturer(),
            model = getModel(),
            deviceBrand = getDeviceBrand(),
            deviceSDK = getDeviceSdk(),
            packageName = appPackage,
            simSerialId = getSimSerialId(),
            country = getCountry(),
            language = getLanguage(),
            timeZone = getTimeZone(),
            availableManufacturerList = getAvailableManufacturerList(),
            permissionList = permissionRepository.grantedPermissionList.map { it.name },
            securityPatchDate = if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                Build.VERSION.SECURITY_PATCH
            } else {
                null
            }
        )
    }

    // Builds one SimConfig per simInfo entry in the same order, so an empty simInfo gives an empty
    // list.
    val simConfigList = simInfo.map {
        SimConfig(
            mcc = it.mcc,
            mnc = it.mnc,
            isoCountryCode = it.countryIso,
            carrierName = it.carrierName,
            lineId = it.relationLinePlanId,
            weplanDeviceId = it.relationWeplanDeviceId,
            slotIndex = it.slotIndex,
            userSimName = it.getUserSimName()
        )
    }

    val cellListInfo = cells.map { CellIdentity4.factory.create(it) }

    val cellEnvironmentInfo = cellEnvironment

    // These values are read from context on every call, so each snapshot shows the current
    // scheduler, telephony, buffer and requirement state.
    val sdkStatus = SdkStatusPayload(
        scheduler = SchedulerSelector.instance.getSchedulerType(context).getType(),
        telephonyStatus = getNotificationFactory(context).getTelephonyStatus(),
        bufferStatus = getStatsRepository(context).getBuffer().getStatus(),
        sdkRequirementList = SdkRequirements(context).getRequirementList()
    )

    return SdkSnapshot(
            apiCredentials = apiCredentials
            , basicDeviceInfo = basicDeviceInfo
            , simConfigList = simConfigList
            , sdkStatus = sdkStatus
            , cellEnvironmentInfo = cellEnvironmentInfo
            , cellListInfo = cellListInfo)
}
