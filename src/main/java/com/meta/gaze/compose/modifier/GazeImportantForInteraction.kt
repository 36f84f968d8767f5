package com.meta.gaze.compose.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.meta.gaze.compose.modifier.node.InteractionScopeImpl
import com.meta.gaze.compose.semantics.SemanticsKeys

/** Value of the important-for-interaction flags that marks an element important. */
private const val IMPORTANT_FOR_INTERACTION_YES = 1

/**
 * Marks this element as important for gaze interaction, so the system targets it rather than
 * what lies behind it.
 */
fun Modifier.gazeImportantForInteraction(): Modifier {
  val scope = InteractionScopeImpl(IMPORTANT_FOR_INTERACTION_YES)
  return semantics { this[SemanticsKeys.ImportantForInteractionKey] = scope.flags }
}
