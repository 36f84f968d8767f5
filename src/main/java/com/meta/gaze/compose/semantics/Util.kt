package com.meta.gaze.compose.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey

// Sets the key's accessibility extra name through reflection, as it has no public setter.
internal fun <T> gazeKey(name: String, accessibilityExtraKey: String): SemanticsPropertyKey<T> {
  val key = SemanticsPropertyKey<T>(name)
  // Throws NoSuchFieldException if the field is absent, which surfaces while SemanticsKeys
  // initializes.
  val field = SemanticsPropertyKey::class.java.getDeclaredField("accessibilityExtraKey")
  // Needed because the field isn't public; otherwise the write throws.
  field.isAccessible = true
  field[key] = accessibilityExtraKey
  return key
}
