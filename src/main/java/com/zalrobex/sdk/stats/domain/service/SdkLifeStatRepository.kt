/*
 * Stat repository for SDK life events, returning the concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.service

import com.zalrobex.sdk.stats.domain.StatRepository

interface SdkLifeStatRepository<out DATA : SdkLifeStat> : StatRepository<SdkLifeStat, DATA>
