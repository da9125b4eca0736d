/*
 * Builds the SdkSnapshot payload from a DeviceSnapshot3. Credentials, device info, SIM
 * configuration, cell identities and the cell environment come from the snapshot. Granted
 * permissions and the SDK status are read from the context and the PermissionRepository at the
 * moment of the call. Every part is built first and then combined in one constructor call.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import com.zalrobex.sdk.core.permissions.PermissionRepository
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

fun DeviceSnapshot3.buildSdkSnapshot(context: Context,
                                    clientCredentials: ClientCredentials2,
                                    permissionRepository: PermissionRepository) : SdkSnapshot {
    val apiCredentials = ApiCredentials(clientCredentials.clientId, clientCredentials.clientSecret)

    // with(deviceInfo) lets the arguments below read deviceInfo's properties directly. tac is
    // taken from deviceIdPrefix, and permissions hold the names of whatever is granted when this
    // runs.
    val basicDeviceInfo = with(deviceInfo) {
        BasicDeviceInfo4(
            tac = deviceIdPrefix,
            manufacturer = manufacturer,
            model = model,
            brand = brand,
            osVersion = androidVersion,
            appPackage = getAppPackage(),
            display = screenResolution,
            appVersion = appVersionCode,
            firmwareName = buildId,
            firmwareVersion = incrementalVersion,
            kernelVersion = sdkVersion,
            permissions = permissionRepository.getGrantedPermissionList().map { it.name },
            securityPatch = if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
                // Build.VERSION.SECURITY_PATCH exists only from API 23, so older devices send
                // null.
                Build.VERSION.SECURITY_PATCH
            } else {
                null
            }
        )
    }

    // One SimConfig is built per SIM entry, in the same order, so a device with no SIM entries
    // gives an empty list.
    val simConfigList = simInfo.map {
        SimConfig(
            mcc = it.mcc,
            mnc = it.mnc,
            countryIso = it.countryIso,
            carrierName = it.carrierName,
            rlp = it.relationLinePlanId,
            rwd = it.relationWeplanDeviceId,
            slot = it.slotIndex,
            isEmbedded = it.isEnabled
        )
    }

    // Each cell goes through CellIdentity4.createFromCellIdentity, and the original order is kept.
    val cellListInfo = cells.map { CellIdentity4.createFromCellIdentity(it) }

    val cellEnvironmentInfo = cellEnvironment

    // These status values are sampled from context services at call time, so two snapshots built
    // from the same DeviceSnapshot3 can differ here.
    val sdkStatus = SdkStatusPayload(
        scheduler = SchedulerSelector.getSchedulerType(context).getType(),
        telephonyStatus = context.getNotificationFactory().getImportance(),
        bufferStatus = context.getStatsRepository().getNotificationKind().type,
        sdkRequirementList = SdkRequirements(context).getValidCountries()
    )

    return SdkSnapshot(
            apiCredentials = apiCredentials
            , basicDeviceInfo = basicDeviceInfo
            , simConfigList = simConfigList
            , sdkStatus = sdkStatus
            , cellEnvironmentInfo = cellEnvironmentInfo
            , cellListInfo = cellListInfo)
}
