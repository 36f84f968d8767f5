/*
 * Every invocation throws IllegalStateException through error, so it never returns an interaction
 * source.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.interaction.MutableInteractionSource

private object LocalInputInhibitionSourceNotProvided :
    Function0<MutableInteractionSource> {
  override fun invoke(): MutableInteractionSource {
    error("LocalInputInhibitionSource not provided")
  }
}
