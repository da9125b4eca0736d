/*
 * Round-trips an LTE CellInfo made with Robolectric's builders through the SDK's cell model:
 * toCell, then JSON and back via Cell.fromJson and buildAggregated, and separately as a
 * SecondaryCell list through toJsonString and parse. It checks that identity fields, RSRP and dBm
 * survive, and that an unknown secondary cell keeps its UNKNOWN type next to an LTE one.
 */
package com.zalrobex.sdk.core.extension

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellSignal
import com.zalrobex.weplansdk.CellSignal2
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.LteCellIdentity
import com.zalrobex.weplansdk.LteCellInfo
import com.zalrobex.weplansdk.LteSignalData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder

@RunWith(RobolectricTestRunner::class)
class CellInfoExtensionsTest {

    @Test
    fun lteCellInfoSurvivesJsonAsCellAndAsSecondaryCell() {
        // mcc and mnc are set as the strings "214" and "07"; the identity read back gives them as
        // the ints 214 and 7.
        val info = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("214").setMnc("07").setCi(1283)
                .setPci(301).setTac(4567).setEarfcn(1850).setBandwidth(20000).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build())
            .build()
        val cell = info.toCell()

        // fromJson takes a list and buildAggregated returns one, so single asserts that exactly
        // one cell comes back.
        val back = Cell.buildAggregated<LteCellIdentity, CellSignal2>(Cell.fromJson(listOf(cell))).single()
        assertTrue(back is Cell.Lte)
        assertEquals(CellType.LTE, back.type)
        with(back.identity) {
            assertEquals(listOf(1283, 301, 4567, 214, 7, 1850, 20000),
                listOf(getCi(), getPci(), getTac(), getMcc(), getMnc(), getEarfcn(), getBandwidth()))
        }
        val signal = back.signal as LteSignalData
        assertEquals(-95, signal.rsrp)
        // dBm only has to match what toCell produced, not a fixed number.
        assertEquals(cell.signal.dbm, signal.dbm)

        val secondaries = listOf(cell.toSecondaryCell(), Cell.Unknown.toSecondaryCell())
        // Destructuring needs both entries back in the order they were written: LTE first, unknown
        // second.
        val (secondary, unknown) = SecondaryCell.parse<CellData, CellSignal>(SecondaryCell.toJsonString(secondaries))
        assertEquals(CellType.LTE, secondary.getType())
        assertEquals(CellType.UNKNOWN, unknown.getType())
        val identity = secondary.getIdentity() as LteCellInfo
        assertEquals(301, identity.pci)
        assertEquals(1850, identity.earfcn)
    }
}
