package com.lorletix.ocui.compose.content

import androidx.annotation.AttrRes
import androidx.compose.runtime.Immutable
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.text.OCTextColor

/** Colours of a badge: a background attribute, and the colours of its label and icon. */
@Immutable
enum class OCBadgeStyle(
    @AttrRes internal val backgroundColorAttr: Int,
    @AttrRes internal val iconColorAttr: Int,
    internal val textColor: OCTextColor,
) {
  /** A badge laid over an image or video. */
  OverlayOnMedia(
      R.attr.ocBackgroundPrimaryOnMedia, R.attr.ocIconPrimaryOnMedia, OCTextColor.PrimaryOnMedia),
}
