/*
 * Exposes five SIM slots: two as alarms and three as alarm-state listeners.
 */
package com.zalrobex.weplansdk

interface SimSubscriptions {

    val primarySim: AbstractAlarm
    val secondarySim: AbstractAlarm
    val dataSim: AlarmStateListener
    val tertiarySim: AlarmStateListener
    val quaternarySim: AlarmStateListener
}
