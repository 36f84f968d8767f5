/*
 * Draws the shaped, shadowed panel that popups sit on. RlSurface supplies the shape and the shadow
 * and fills with transparent colour. A Box behind the content paints the panel background from two
 * theme colours. The shadow colours come from the current RL shadow theme, and the shadow geometry
 * is fixed.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.panel.ocPanelBackground
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.rlui.compose.RlShadowSize
import com.lorletix.rlui.compose.RlShadowStyle
import com.lorletix.rlui.compose.RlSurface
import com.lorletix.rlui.compose.theme.LocalRlShadow

@Composable
fun OCPopupSurface(
    shape: RoundedCornerShape,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
  // The surface colour is transparent, so RlSurface draws only the shadow and clip, and the fill
  // comes from the Box below.
  RlSurface(
      modifier = modifier,
      shape = shape,
      shadowStyle = OCPopupShadowStyle,
      color = Color.Transparent,
  ) {
    // matchParentSize makes this Box take the size of the surface's content without changing how
    // that content is measured. It is emitted before content(), so it draws underneath.
    Box(
        modifier =
            Modifier.matchParentSize()
                .ocPanelBackground(
                    shape,
                    OCThemeUtil.resolveColorAttribute(
                        R.attr.ocCoreComponentDialogModalsBackgroundStop1),
                    OCThemeUtil.resolveColorAttribute(
                        R.attr.ocCoreComponentDialogModalsBackgroundStop2)))
    content()
  }
}

/**
 * Rebuilt on each read from LocalRlShadow, so the shadow follows theme changes. It only reads
 * composition locals, which is what ReadOnlyComposable allows.
 */
private val OCPopupShadowStyle: RlShadowStyle
  @Composable
  @ReadOnlyComposable
  get() {
    val colors = LocalRlShadow.current
    return RlShadowStyle(
        size = OCPopupShadowSize,
        keyColor = colors.elevatedShadowKey,
        ambientColor = colors.elevatedShadowAmbient,
        fallbackKeyColor = colors.fallbackKey,
        fallbackAmbientColor = colors.fallbackAmbient)
  }

/**
 * Two shadow layers: the first is offset 16 dp downward with 0 dp and 48 dp as its other values.
 * The second is centred with 0 dp and 32 dp. The last argument is 0 dp.
 */
private val OCPopupShadowSize =
    RlShadowSize(
        RlShadowSize.SingleShadow(DpOffset(0.dp, 16.dp), 0.dp, 48.dp),
        RlShadowSize.SingleShadow(DpOffset.Zero, 0.dp, 32.dp),
        0.dp)
