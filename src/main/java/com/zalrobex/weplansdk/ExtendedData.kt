/*
 * Joins NetworkSnapshot2 and SdkInfo2 into one type, adding no members.
 */
package com.zalrobex.weplansdk

interface ExtendedData : NetworkSnapshot2, SdkInfo2
