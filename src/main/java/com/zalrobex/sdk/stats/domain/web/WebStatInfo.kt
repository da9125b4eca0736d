/*
 * Joins a web load measurement and the BasicStats contract into one type.
 */
package com.zalrobex.sdk.stats.domain.web

import com.zalrobex.sdk.stats.repository.BasicStats

interface WebStatInfo : WebStat, BasicStats
