package com.lorletix.vrshell.multilayer

import android.util.Size
import android.view.View
import android.view.View.MeasureSpec
import kotlin.math.max

enum class LayerResizeBehaviorEnum(
        val wrappingWidth: Boolean,
        val wrappingHeight: Boolean,
) {
    NONE(false, false),
    WRAP_CONTENT_WIDTH(true, false),
    WRAP_CONTENT_HEIGHT(false, true),
    WRAP_CONTENT_WIDTH_HEIGHT(true, true);

    // Measures the passed view and returns the new computed size.
    fun measureView(view: View, initialWidthInPixels: Int, initialHeightInPixels: Int): Size {
        // A dimension that is not wrapped keeps its initial value. For example,
        // WRAP_CONTENT_HEIGHT with 400x0 returns 400 by the content height. A 0x0 result is
        // returned as 1x1.
        var width = initialWidthInPixels
        var height = initialHeightInPixels

        var heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)

        // Measure the height first as the width may be 0, which would make the inner
        // content inside the view ambiguous and not wrap properly.
        if (wrappingHeight) {
            val widthSpec =
                    if (wrappingWidth) MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    else MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            val width0HeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            // With an unspecified height, measuredHeight is the content's natural height for that
            // width.
            view.measure(widthSpec, width0HeightSpec)
            height = view.measuredHeight
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }

        // Measure the width of the view next.
        if (wrappingWidth) {
            // Despite its name, this is the width spec. Width is left unconstrained against the
            // exact height found above.
            val height0Spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            view.measure(height0Spec, heightSpec)
            width = view.measuredWidth
        }

        // Max is required to override rounding errors in the measuredWidth and measuredHeight.
        return Size(max(width, 1), max(height, 1))
    }
}
