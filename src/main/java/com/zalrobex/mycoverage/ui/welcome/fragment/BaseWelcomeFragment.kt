/*
 * Template for the welcome pages: subclasses supply a layout id, inflated here without attaching
 * to the container. Subclasses also supply loadImages, which onStart calls on every start, after
 * the view exists.
 */
package com.zalrobex.mycoverage.ui.welcome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

abstract class BaseWelcomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(getFragmentLayout(), container, false)

    override fun onStart() {
        super.onStart()
        loadImages()
    }

    //region SET DRAWABLE
    protected abstract fun loadImages()

    /**
     * Sets the drawable synchronously from a resource id; subclasses call it from loadImages.
     */
    fun loadDrawableInImageView(imgView: ImageView, drawableResource: Int) {
        imgView.setImageResource(drawableResource)
    }
    //endregion

    protected abstract fun getFragmentLayout(): Int
}
