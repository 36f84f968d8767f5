/*
 * Holds two inline helpers: one returns a lambda that, when called, fails with an error naming a
 * missing CompositionLocal; the other appends an optional Modifier.
 */
package com.lorletix.rlui.compose.ext

import androidx.compose.ui.Modifier

object ComposeExt {
  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun <T> requireCompositionLocal(name: String): () -> T {
    return {
      error(
        "CompositionLocal $name not provided. Is your content wrapped in a RlTheme? Check RlTheme KDoc."
      )
    }
  }

  @JvmStatic
  @Suppress("NOTHING_TO_INLINE")
  inline fun Modifier.thenIfNotNull(other: Modifier?): Modifier {
    return if (other != null) then(other) else this
  }
}
