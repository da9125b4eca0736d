/*
 * Describes the coverage quality levels from None to Good. Each level has a label string and
 * colors for its box, box text, label and background. A level can be found from a numeric index,
 * from a resolved box color or from a one-based id, and any lookup that finds nothing returns
 * None. Colors are resolved against the given context each time they are asked for.
 */
package com.zalrobex.mycoverage.ui.coverage.current

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zalrobex.mycoverage.R

enum class SectionInfo(private val index: Int,
                       private @StringRes val qualityTextResource: Int,
                       private @ColorRes val backgroundBoxColorResource: Int,
                       private @ColorRes val colorTextBoxResource: Int,
                       private @ColorRes val colorLabelTextResource: Int,
                       private @ColorRes val backgroundColorResource: Int) {
    None(index = -1,
        qualityTextResource = R.string.coverage_quality_none,
        backgroundBoxColorResource = R.color.coverage_quality_none,
        colorTextBoxResource = R.color.coverage_quality_text_light,
        colorLabelTextResource = R.color.coverage_quality_label_none,
        backgroundColorResource = R.color.coverage_quality_background_none),
    Bad(index = 0,
        qualityTextResource = R.string.coverage_quality_bad,
        backgroundBoxColorResource = R.color.coverage_quality_bad,
        colorTextBoxResource = R.color.coverage_quality_text_light,
        colorLabelTextResource = R.color.coverage_quality_label_bad,
        backgroundColorResource = R.color.coverage_quality_background_bad),
    Regular(index = 1,
        qualityTextResource = R.string.coverage_quality_regular,
        backgroundBoxColorResource = R.color.coverage_quality_regular,
        colorTextBoxResource = R.color.coverage_quality_text_light,
        colorLabelTextResource = R.color.coverage_quality_label_regular,
        backgroundColorResource = R.color.coverage_quality_background_regular),
    Aceptable(index = 2,
        qualityTextResource = R.string.coverage_quality_aceptable,
        backgroundBoxColorResource = R.color.coverage_quality_aceptable,
        colorTextBoxResource = R.color.coverage_quality_text_dark,
        colorLabelTextResource = R.color.coverage_quality_label_aceptable,
        backgroundColorResource = R.color.coverage_quality_background_aceptable),
    Good(index = 3,
        qualityTextResource = R.string.coverage_quality_good,
        backgroundBoxColorResource = R.color.coverage_quality_good,
        colorTextBoxResource = R.color.coverage_quality_text_dark,
        colorLabelTextResource = R.color.coverage_quality_label_good,
        backgroundColorResource = R.color.coverage_quality_background_good);

    companion object {
        /**
         * Wraps the index modulo 4 onto Bad through Good, so 6 % 4 = 2 gives Aceptable. Kotlin's
         * remainder keeps the sign, so a negative index such as -1 or -5 gives -1 and falls to
         * None.
         */
        fun getByIndex(index: Int) =
            when (index % 4) {
                Bad.index -> Bad
                Regular.index -> Regular
                Aceptable.index -> Aceptable
                Good.index -> Good
                else -> None
            }

        /**
         * Compares against each level's box color resolved in the given context. If several levels
         * share a color, the first in declaration order wins, and no match gives None.
         */
        fun getByBackgroundBoxColor(context: Context, color: Int) = SectionInfo.values().firstOrNull { section -> section.getBackgroundBoxColor(context) == color } ?: None

        /**
         * Ids count the entries from 1 in declaration order: 1 is None, 2 Bad ... 5 Good. Any other
         * id gives None.
         */
        fun getViewById(id: Byte) = SectionInfo.values().firstOrNull { section -> section.ordinal + 1 == id.toInt() } ?: None
    }

    /**
     * Methods
     */
    fun getQualityText(context: Context): String = context.resources.getString(qualityTextResource)
    /**
     * Returns a resolved ARGB color int, not the resource id held in the field.
     */
    fun getBackgroundBoxColor(context: Context): Int = ContextCompat.getColor(context, backgroundBoxColorResource)
    fun getBackgroundColor(context: Context): Int = ContextCompat.getColor(context, backgroundColorResource)
    fun getTextBoxColor(context: Context): Int = ContextCompat.getColor(context, colorTextBoxResource)
    fun getTextLabelColor(context: Context): Int = ContextCompat.getColor(context, colorLabelTextResource)
    /**
     * Wraps the box text color as a single-state ColorStateList for APIs that take a tint or a
     * state list.
     */
    fun getTextColorState(context: Context): ColorStateList = ColorStateList.valueOf(getTextBoxColor(context))

}
