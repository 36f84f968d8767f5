/*
 * Public entry point for a scrim indication, taking theme attribute ids for the hover and press
 * colors.
 */
@file:JvmName("ScrimIndicationKt")

package com.lorletix.rlui.compose.indication

import androidx.annotation.AttrRes
import androidx.compose.foundation.IndicationNodeFactory

fun ScrimIndication(@AttrRes hoverColorId: Int, @AttrRes pressColorId: Int): IndicationNodeFactory {
  return ScrimIndicationFactory(ScrimColorConfig(hoverColorId, pressColorId))
}
