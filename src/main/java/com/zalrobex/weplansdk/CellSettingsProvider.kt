/*
 * Joins PeriodicDataSource, SpeedTestDateRepository and TestServerSelector into one type that
 * declares no members of its own.
 */
package com.zalrobex.weplansdk

interface CellSettingsProvider : PeriodicDataSource<SpeedTestInfo, ExtendedSyncable>, SpeedTestDateRepository, TestServerSelector
