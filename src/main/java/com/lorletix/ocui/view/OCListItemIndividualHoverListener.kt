/*
 * Gives a single text view its own hover marquee: enter switches it to marquee and selects it,
 * exit restores end ellipsis and deselects it.
 */
package com.lorletix.ocui.view

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.lorletix.ocui.view.text.OCTextView

internal class OCListItemIndividualHoverListener(
    private val textView: OCTextView
) : View.OnHoverListener {

    override fun onHover(v: View?, event: MotionEvent?): Boolean {
        if (event == null) throw NullPointerException()

        // Other actions yield null, which matches no branch, so the text is left as is.
        when (val marqueeProps = when (event.action) {
            MotionEvent.ACTION_HOVER_ENTER ->
                OCListItem.MarqueeProps(ellipsize = TextUtils.TruncateAt.MARQUEE, isSelected = true)
            MotionEvent.ACTION_HOVER_EXIT ->
                OCListItem.MarqueeProps(ellipsize = TextUtils.TruncateAt.END, isSelected = false)
            else -> null
        }
        ) {
            is OCListItem.MarqueeProps -> marqueeProps.run {
                textView.ellipsize = ellipsize
                textView.isSelected = isSelected
            }
        }

        // Returns false so the event is not consumed.
        return false
    }
}
