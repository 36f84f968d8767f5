/*
 * Exposes the alpha of every direct child of a ViewGroup as one animatable float, through the
 * single shared PROPERTY instance.
 */
package com.lorletix.ocui.view.theme.animation

import android.util.Property
import android.view.ViewGroup
import androidx.core.view.children

class ChildrenAlphaProperty private constructor() : Property<ViewGroup, Float>(Float::class.java, "childrenAlpha") {

    /**
     * Reads only the first child as the group's value; an empty group reports fully opaque.
     */
    override fun get(viewGroup: ViewGroup): Float = viewGroup.getChildAt(0)?.alpha ?: 1.0f

    override fun set(viewGroup: ViewGroup, floatValue: Float) {
        viewGroup.children.forEach {
            it.alpha = floatValue
        }
    }

    companion object {
        @JvmField
        val PROPERTY: ChildrenAlphaProperty = ChildrenAlphaProperty()
    }
}
