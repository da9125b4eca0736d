/*
 * Combines a cell location snapshot and SDK info into one provider type.
 */
package com.zalrobex.weplansdk

interface CellProvider: CellLocationSnapshot, SdkInfo2
