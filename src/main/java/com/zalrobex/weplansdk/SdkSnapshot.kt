package com.zalrobex.weplansdk

import com.google.gson.annotations.Expose

/**
 * Login/register body: client credentials, device and SIM details, SDK status and the cells seen.
 */
class SdkSnapshot internal constructor(
    @Expose private val apiCredentials: ApiCredentials,
    @Expose private val basicDeviceInfo: BasicDeviceInfo4,
    @Expose private val simConfigList: List<SimConfig>,
    @Expose private val sdkStatus: SdkStatusPayload,
    @Expose private val cellEnvironmentInfo: NetworkOperatorInfo2,
    @Expose private val cellListInfo: List<CellIdentity4>
)
