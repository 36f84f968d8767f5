package com.lorletix.rlui.compose.indication

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier

/** Adds a debug overlay of the hit-slop bounds of this composable. */
@Stable fun Modifier.rlDebugHitSlopBounds(): Modifier = this then RlDebugHitSlopBoundsElement
