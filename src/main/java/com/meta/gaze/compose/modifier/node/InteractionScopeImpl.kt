/*
 * Mutable holder for an integer flag set, seeded from the constructor.
 */
package com.meta.gaze.compose.modifier.node

import com.meta.gaze.compose.modifier.InteractionScope

internal class InteractionScopeImpl(initialFlags: Int) : InteractionScope {
  var flags: Int = initialFlags
}
