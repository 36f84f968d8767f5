/*
 * Declares semantics keys for tooltip text, tooltip visibility flags and an interaction-importance
 * value, each built through gazeKey so it also carries an accessibility extra name.
 */
package com.meta.gaze.compose.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey

internal object SemanticsKeys {
  // Extra keys, used primarily for accessibility (often part of View.[get|set]AccessibilityExtras)

  @JvmField val ImportantForInteractionKey: SemanticsPropertyKey<Int> = gazeKey<Int>("hzos.ui.importantForInteraction", "internal.horizonos.view.importantForInteraction")
  /**
   * Set by the hover-tooltip node to its text.
   */
  @JvmField val SystemTooltipTextKey: SemanticsPropertyKey<String> = gazeKey<String>("hzos.ui.systemTooltipText", "internal.horizonos.ui.tooltipText")
  @JvmField val SystemTooltipVisibilityKey: SemanticsPropertyKey<Int> = gazeKey<Int>("hzos.ui.systemTooltipVisibility", "internal.horizonos.view.tooltipVisibility")
}
