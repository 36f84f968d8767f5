package com.lorletix.ocui.view.dialog

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.lorletix.common.ocui.R
import com.lorletix.ocui.view.theme.OCThemeUtil

/**
 * File-private, so it does not clash with the TAG in the dialog implementation file.
 */
private const val TAG = "OCDialogView"

/**
 * The hero space sits at the top of the dialog: its outline rounds the top corners with the
 * dialog's border radius and runs on below the bottom edge, so the bottom corners stay square.
 */
internal val heroSpaceOutlineProvider: ViewOutlineProvider =
    object : ViewOutlineProvider() {
      override fun getOutline(view: View, outline: Outline) {
        val radius = OCThemeUtil.getDimension(view.context, R.attr.ocdialog__border_radius, 0f)
        outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
      }
    }
