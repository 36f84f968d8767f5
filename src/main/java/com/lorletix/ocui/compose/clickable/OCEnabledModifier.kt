/*
 * Leaves the modifier chain unchanged when enabled; when disabled, it marks the element disabled
 * for accessibility and fades it through a graphics layer at the theme's disabled opacity. The
 * ocClickable modifiers apply it last, after the click handling.
 */
package com.lorletix.ocui.compose.clickable

import android.os.Build

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

fun Modifier.ocEnabled(enabled: Boolean): Modifier =
    composed(
        inspectorInfo =
            debugInspectorInfo {
              name = "ocEnabled"
              properties["enabled"] = enabled
            },
        factory = {
          if (enabled) {
            // Returns the factory's receiver, so an enabled element gets no extra semantics or
            // layer.
            this
          } else {
            val disabledAlpha = OCThemeUtil.getFloat(R.attr.ocopacity__disabled_opacity)

            val optInToA14Bugfix = false

            // Remembered so the same lambda is reused across recompositions while the alpha and
            // flag keys are unchanged.
            val graphicsLayerBlock: GraphicsLayerScope.() -> Unit =
                remember(disabledAlpha, optInToA14Bugfix) {
                  {
                    alpha = disabledAlpha
                    if (optInToA14Bugfix && Build.VERSION.SDK_INT >= 34) {
                      // On API 34+, modulate alpha per draw call instead of using an offscreen
                      // layer.
                      compositingStrategy = CompositingStrategy.ModulateAlpha
                    }
                  }
                }

            // mergeDescendants = false keeps the children's own semantics separate while this node
            // is marked disabled.
            this
                .semantics(mergeDescendants = false) { disabled() }
                .graphicsLayer(graphicsLayerBlock)
          }
        })
