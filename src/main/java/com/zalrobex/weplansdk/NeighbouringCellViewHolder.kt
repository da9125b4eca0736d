/*
 * Renders one secondary cell as a RecyclerView row, inflating neighbouring_cell_item and filling
 * four text views in bind. The row background reflects the connection: it is colored only when the
 * info is registered, with primary and secondary slots in different colors.
 */
package com.zalrobex.weplansdk

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell

class NeighbouringCellViewHolder(
    parent: ViewGroup,
    view: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.neighbouring_cell_item, parent, false)
) : RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up once at construction, so repeated bind calls on a recycled holder reuse
     * them.
     */
    private val typeText = view.findViewById<TextView>(R.id.cellIdentityType)
    private val physicalIdText = view.findViewById<TextView>(R.id.cellIdentityPhysicalId)
    private val frequencyText = view.findViewById<TextView>(R.id.cellIdentityFrequency)
    private val dbmText = view.findViewById<TextView>(R.id.cellIdentityDbm)

    fun bind(
        secondaryCell: SecondaryCell<CellData, CellSignal>,
        info: CellConnectionInfo
    ) {
        typeText.text = secondaryCell.getType().name
        physicalIdText.text = secondaryCell.getIdentity().getPhysicalCellId().toString()
        frequencyText.text = secondaryCell.getIdentity().getChannel().toString()
        // A missing signal reading shows N/A instead of a number.
        dbmText.text = secondaryCell.getSignalStrength()?.dbm?.toString() ?: "N/A"
        // The color is set on every bind, so a recycled row never keeps the previous cell's
        // background.
        itemView.setBackgroundColor(
            if (!info.isRegistered) {
                Color.TRANSPARENT
            } else when (info.cellConnectionStatus) {
                SimSlotType.Primary -> Color.YELLOW
                SimSlotType.Secondary -> Color.LTGRAY
                SimSlotType.None, SimSlotType.Unknown -> Color.TRANSPARENT
            }
        )
    }
}
