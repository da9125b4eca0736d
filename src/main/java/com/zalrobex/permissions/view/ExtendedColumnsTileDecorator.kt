package com.zalrobex.permissions.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the tiles of a strip whose columns extend sideways: [horizontalSpacing] dp between
 * neighbours and at both ends, [verticalSpacing] dp above and below.
 */
class ExtendedColumnsTileDecorator(
    private val verticalSpacing: Int,
    private val horizontalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        val horizontal = (horizontalSpacing * density).toInt()
        val vertical = (verticalSpacing * density).toInt()
        val position = parent.getChildAdapterPosition(view)
        outRect.set(
            if (position == 0) horizontal else horizontal / 2, vertical,
            if (position == state.itemCount - 1) horizontal else horizontal / 2, vertical
        )
    }
}
