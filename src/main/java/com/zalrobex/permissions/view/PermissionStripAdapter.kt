/*
 * Shows a row of permission tabs that both follows and drives a ViewPager. Tapping an item moves
 * the pager to that item's adapter position, and each holder listens for page selections to set
 * its own opacity. The adapter inflates one holder per item and hands each the shared pager and
 * the transition flag. bind then sets the icon, the tints and the granted check from a
 * PermissionTab. Selection is known only through the pager's current item, so the pager's page
 * order must match the list order.
 */
package com.zalrobex.permissions.view

import android.annotation.TargetApi
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zalrobex.permissions.R
import com.zalrobex.permissions.model.PermissionTab
import com.zalrobex.utils.logger.Logger

/**
 * permissionTabs supplies both the item count and the tab bound at each position. smoothTransition
 * is passed unchanged to every holder for its click handling.
 */
internal class PermissionStripAdapter(
    private val permissionTabs: List<PermissionTab>,
    private val viewPager: ViewPager,
    private val smoothTransition: Boolean = true
) : RecyclerView.Adapter<PermissionStripAdapter.PermissionHolder>() {

    class PermissionHolder(
        view: View,
        private val viewPager: ViewPager,
        private val smoothTransition: Boolean
    ) : RecyclerView.ViewHolder(view) {

        private val icon = view.findViewById<ImageView>(R.id.itemPermissionIcon)
        private val background = view.findViewById<View>(R.id.itemPermissionBackground)
        private val check = view.findViewById<View>(R.id.itemPermissionCheck)

        init {
            // Each holder registers its own listener on the shared pager, so every page selection
            // reaches all created holders. Each one compares the new page with its current adapter
            // position and updates its opacity.
            viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // Not Necessary
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Not Necessary
                }
                override fun onPageSelected(position: Int) {
                    Logger.info("OnPageSelected: $position")
                    if(adapterPosition == position) {
                        highlightItem()
                    } else {
                        dimItem()
                    }
                }
            })

            // A click asks the pager for the page at this holder's adapter position. The
            // onPageSelected listeners then restyle the whole strip.
            itemView.setOnClickListener {
                viewPager.setCurrentItem(adapterPosition, smoothTransition)
            }
        }

        @TargetApi(21)
        fun bind(permissionTab: PermissionTab) {
            // Opacity is set here from the pager's current page, because a holder created or
            // recycled after the last selection has not received that event. For example, with
            // page 2 shown, the holder at position 2 gets alpha 1.0 and the others get 0.5.
            if (viewPager.currentItem == adapterPosition) {
                highlightItem()
            } else {
                dimItem()
            }

            icon.setImageResource(permissionTab.style.iconResourceId)

            // Tints are applied only on API 21 and above. A ColorStateList with a single empty
            // state set matches every state, so the one color applies whatever the view's state.
            if (Build.VERSION.SDK_INT >= 21) {
                icon.imageTintList = ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(permissionTab.style.iconColor)
                )
                background.backgroundTintList = ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(permissionTab.style.backgroundColor)
                )
            }

            val context = itemView.context
            // The check mark is shown when the tab's areAllGranted returns true for this item's
            // context.
            if (permissionTab.areAllGranted(context)) {
                check.visibility = View.VISIBLE
            }
        }

        /**
         * Unselected items are drawn at half opacity, and the selected item at full opacity.
         */
        private fun dimItem() {
            itemView.alpha = 0.5f
        }

        private fun highlightItem() {
            itemView.alpha = 1.0f
        }
    }

    override fun getItemCount(): Int = permissionTabs.size

    override fun onBindViewHolder(holder: PermissionHolder, position: Int) {
        holder.bind(permissionTabs[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.permission_item, parent, false)
            .let { PermissionHolder(it, viewPager, smoothTransition) }
    }

}
