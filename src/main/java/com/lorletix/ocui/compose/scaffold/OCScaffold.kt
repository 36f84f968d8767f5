/*
 * Builds an RlScaffold whose popup host takes its mode, size and scrim color from OC settings. One
 * popup host state is created and handed both to the scaffold state and to RlPopupHost, so both
 * work on the same popups.
 */
package com.lorletix.ocui.compose.scaffold

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.rlui.compose.RlPopupHost
import com.lorletix.rlui.compose.RlPopupHostState
import com.lorletix.rlui.compose.RlScaffold
import com.lorletix.rlui.compose.rememberScaffoldState

@Composable
public fun OCScaffold(
    modifier: Modifier = Modifier,
    popupScaffoldSize: OCScaffoldSize = OCScaffoldSize.FillParent,
    popupHostMode: OCPopupHostMode = OCPopupHostMode.Default,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable () -> Unit,
) {
    // The same instance must reach RlPopupHost below; a separate state would leave the host blind
    // to popups shown through the scaffold.
    val popupHostState = RlPopupHostState.rememberPopupHostState(popupHostMode.rlPopupHostMode)
    val scaffoldState = rememberScaffoldState(popupHostState = popupHostState)

    // Only the popup host layer is sized here; the scaffold itself keeps the caller's modifier.
    val popupHostModifier = when (popupScaffoldSize) {
        OCScaffoldSize.WrapContent -> Modifier.wrapContentSize()
        OCScaffoldSize.FillParent -> Modifier.fillMaxSize()
    }

    RlScaffold(
        modifier = modifier,
        contentAlignment = contentAlignment,
        scaffoldState = scaffoldState,
        content = { content() },
        popupHost = {
            RlPopupHost(
                scrimColor = OCColor.toColor(coreColorToken = R.attr.ocCoreComponentDialogModalsScrim),
                hostState = popupHostState,
                modifier = popupHostModifier,
            )
        },
    )
}
