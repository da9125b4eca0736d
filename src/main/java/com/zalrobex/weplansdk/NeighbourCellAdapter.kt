/*
 * Shows neighbouring cells in a RecyclerView. updateCells replaces the whole list with a sorted
 * copy that pairs each cell with its connection info, then redraws every row. onBindViewHolder
 * passes the pair at each position to the view holder.
 */
package com.zalrobex.weplansdk

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.utils.logger.Logger

class NeighbourCellAdapter: RecyclerView.Adapter<NeighbouringCellViewHolder>() {

    private val cells: MutableList<NeighbourCellItem> = arrayListOf()
    private var defaultInfo: PhysicalCell.PrimaryPhysicalCell = PhysicalCell.PrimaryPhysicalCell()
    private var placeholders: List<Any> = listOf()

    override fun onBindViewHolder(holder: NeighbouringCellViewHolder, position: Int) {
        cells[position].let {
            holder.bind(it.getCell(), it.getInfo())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NeighbouringCellViewHolder {
        return NeighbouringCellViewHolder(parent)
    }

    /**
     * Example: two cells of the same type and channel with physical cell ids 7 and 3 are listed as
     * 3, then 7.
     */
    fun updateCells(neighbouringCellList: List<SecondaryCell<CellData, CellSignal>>) {
        cells.clear()
        // Stable sorts: cell type (descending) ends up as the primary key, then channel, then index
        cells.addAll(neighbouringCellList
            .sortedBy {
                it.getIdentity().getPhysicalCellId()
            }
            .sortedBy {
                it.getIdentity().getChannel()
            }.sortedByDescending {
                it.getIdentity().getCellType()
            }.map {
                NeighbourCellItem(it, it.getConnectionInfo())
            })
        // Logs the size of the incoming list, which equals the number of items kept.
        Logger.info("Updating cells: ${neighbouringCellList.count()}")
        // Needed because the list is rebuilt in place; without it RecyclerView would keep showing
        // old rows and stale counts.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cells.count()
    
    class NeighbourCellItem(private val cell: SecondaryCell<CellData, CellSignal>, private val info: CellConnectionInfo) {
        fun getCell(): SecondaryCell<CellData, CellSignal> {
            return cell
        }

        fun getInfo(): CellConnectionInfo {
            return info
        }
    }


}
