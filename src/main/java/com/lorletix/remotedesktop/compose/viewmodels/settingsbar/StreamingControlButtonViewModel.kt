package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context

import androidx.lifecycle.ViewModel

import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Base class for control button view model.
 * Defines the common contract for control button view model.
 */
sealed class StreamingControlButtonViewModel : ViewModel() {
    /** The icon of the control button. */
    abstract val icon: StateFlow<OCIconModel>
    /** The style of the control button. */
    open val style: OCButtonStyle = OCButtonStyle.Secondary
    /** The visibility of the control button. */
    open val isVisible: StateFlow<Boolean> = MutableStateFlow(true)
    /** The primary text of the tooltip. */
    abstract val tooltipPrimaryTextFlow: StateFlow<Int>
    /** The secondary text of the tooltip. */
    open val tooltipSecondaryTextFlow: StateFlow<Int?> = MutableStateFlow(null)
    /** The primary text of the tooltip as a string. */
    open val tooltipPrimaryTextString: StateFlow<String?> = MutableStateFlow(null)
    /** The secondary text of the tooltip as a string. */
    open val tooltipSecondaryTextString: StateFlow<String?> = MutableStateFlow(null)
    /** The initial height of the submenu. */
    open val submenuInitialHeightDp = DEFAULT_SUBMENU_INITIAL_HEIGHT_DP
    /** The initial width of the submenu. */
    open val submenuInitialWidthDp = DEFAULT_SUBMENU_INITIAL_WIDTH_DP
    /** The click listener of the control button. */
    open val onClick: ((context: Context) -> Unit)? = null
    /** The test tag of the control button. */
    open val testTag: String? = null

    /**
     * Both values are plain dp integers that supply the defaults for the open
     * submenuInitialHeightDp and submenuInitialWidthDp properties. A subclass that overrides
     * either property ignores the matching constant. Because they are const, Kotlin inlines them
     * at each use site, so code compiled against an earlier value keeps that value until it is
     * recompiled.
     */
    companion object {
        // The default initial height of the submenu in DPs.
        const val DEFAULT_SUBMENU_INITIAL_HEIGHT_DP: Int = 127
        // The default initial width of the submenu in DPs.
        const val DEFAULT_SUBMENU_INITIAL_WIDTH_DP: Int = 300
    }
}
