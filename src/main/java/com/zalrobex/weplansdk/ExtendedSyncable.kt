/*
 * Joins the SpeedTestInfo and SdkInfo2 contracts under one type without adding members.
 */
package com.zalrobex.weplansdk

interface ExtendedSyncable : SpeedTestInfo, SdkInfo2
