package com.lorletix.ocui.compose.scaffold

import com.lorletix.rlui.compose.RlPopupHostMode

/**
 * Each mode maps one-to-one onto an RlPopupHostMode, which OCScaffold passes on when creating its
 * popup host state.
 */
enum class OCPopupHostMode(internal val rlPopupHostMode: RlPopupHostMode) {
    /** The popups should take the normal spot in the draw order. */
    Default(rlPopupHostMode = RlPopupHostMode.Default),

    /**
     * Shows a scrim around all popups, and then draws them on top. This is useful when using [androidx.compose.ui.window.Popup]
     * so that they are also drawn on top of scrim and not just on top of the content in this [OCScaffold].
     */
    ScrimOnly(rlPopupHostMode = RlPopupHostMode.ScrimOnly),
}
