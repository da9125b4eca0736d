/*
 * Combines WebAnalysis and HostInfo into one type with no members of its own.
 */
package com.zalrobex.weplansdk

interface WebAnalysisInfo: WebAnalysis, HostInfo
