/*
 * Combines TrafficSessionStat and SdkInfo2 into one type and adds no members of its own.
 */
package com.zalrobex.weplansdk

interface CellDataSnapshot : TrafficSessionStat, SdkInfo2
