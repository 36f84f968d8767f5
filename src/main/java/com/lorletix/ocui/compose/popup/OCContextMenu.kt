package com.lorletix.ocui.compose.popup

import androidx.activity.compose.BackHandler
import androidx.annotation.FloatRange
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measured
import androidx.compose.ui.layout.VerticalAlignmentLine
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import com.lorletix.rlui.compose.theme.primitive.RlAnimation

/**
 * OCContextMenu is a component that displays a list of actions related to the anchor view.
 *
 * Customizes header, footer, and sections of the context menu using the inner columnScope.
 *
 * @param anchorTracker the [OCAnchor] used to decide where to position the context menu
 * @param alignment the [OCAnchorAlignment] used to decide where to position the context menu
 * @param onDismiss called when the context menu is dismissed, including by a back press.
 * @param content the content of this context menu, requires use of [OCContextMenuScope].
 */
@Composable
public fun OCContextMenu(
    anchorTracker: OCAnchor,
    alignment: OCAnchorAlignment,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable OCContextMenuScope.() -> Unit,
) {
  // Back presses go to onDismiss as well, so the caller closes the menu on both paths by updating
  // its own state.
  BackHandler(onBack = onDismiss)
  val scrollState = rememberScrollState()

  // Everything inside the menu, including nested components, runs with RlAnimation.None.
  CompositionLocalProvider(LocalRlAnimationSpec provides RlAnimation.None) {
    // The popup has no scrim and only closes when a click outside calls onDismiss and the caller
    // stops composing this menu. The vertical padding also feeds the alignment, so the offset matches
    // the inner inset.
    OCPopup(
        alignment =
            anchorTracker.rememberPopupAlignment(
                alignment,
                OCThemeUtil.getDimensionDpSize(R.attr.occontext_menu__padding_vertical)),
        type = OCPopupType.Dropdown,
        hasScrim = false,
        onClickOutside = { onDismiss() },
    ) {
      OCPopupSurface(
          shape =
              RoundedCornerShape(
                  corner =
                      CornerSize(
                          OCThemeUtil.getDimensionDpSize(R.attr.occontext_menu__border_radius)))) {
            // The caller's modifier lands on the inner column, not the popup. Padding comes before
            // width and verticalScroll, so it stays fixed while content scrolls and adds to the
            // width. For example, a 240dp width with 8dp padding gives a 256dp-wide column.
            ContextMenuContent(
                state = scrollState,
                modifier =
                    modifier.padding(
                        OCThemeUtil.getDimensionDpSize(R.attr.occontext_menu__padding_vertical)),
                content = content,
            )
          }
    }
  }
}

@Composable
private fun ContextMenuContent(
    state: ScrollState,
    modifier: Modifier = Modifier,
    content: @Composable OCContextMenuScope.() -> Unit,
) {
  val spacing =
      Arrangement.spacedBy(
          OCThemeUtil.getDimensionDpSize(R.attr.occontext_menu__item_spacing_vertical))
  Column(
      modifier =
          modifier
              .width(OCThemeUtil.getDimensionDpSize(R.attr.occontext_menu__width))
              .verticalScroll(state),
      verticalArrangement = spacing,
      horizontalAlignment = Alignment.Start,
  ) {
    // Built once per column; weight and align forward to the real ColumnScope.
    val scope = remember { OCContextMenuScopeImpl(this) }
    with(scope) { content() }
  }
}

@JvmInline
private value class OCContextMenuScopeImpl(val columnScope: ColumnScope) : OCContextMenuScope {
  @Stable
  override fun Modifier.weight(@FloatRange weight: Float, fill: Boolean): Modifier =
      with(columnScope) { weight(weight, fill) }

  @Stable
  override fun Modifier.align(alignment: Alignment.Horizontal): Modifier =
      with(columnScope) { align(alignment) }

  @Stable
  override fun Modifier.alignBy(alignmentLine: VerticalAlignmentLine): Modifier =
      with(columnScope) { alignBy(alignmentLine) }

  @Stable
  override fun Modifier.alignBy(alignmentLineBlock: (Measured) -> Int): Modifier =
      with(columnScope) { alignBy(alignmentLineBlock) }
}
