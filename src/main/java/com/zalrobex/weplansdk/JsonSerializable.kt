/*
 * Combines WebAnalysisProvider and SdkInfo2 into one type without adding members.
 */
package com.zalrobex.weplansdk

interface JsonSerializable : WebAnalysisProvider, SdkInfo2
