/*
 * Provides the composable Item overloads that each dialog list item's content lambda can call, and
 * every overload forwards its arguments unchanged to OCDialogListItem. The class is sealed, so its
 * subclasses must sit in this package and module. It also inherits LazyItemScope, so item content
 * keeps the lazy list's parent-sizing modifiers alongside the media helpers.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

public sealed class OcDialogListItemScope : LazyItemScope, OcDialogListScopeMediaHelpers {

  /**
   * This is the non-clickable variant: it passes neither onClick nor trailingContent, so both fall
   * to whatever defaults OCDialogListItem declares.
   */
  @Composable
  public fun Item(
      title: String,
      modifier: Modifier = Modifier,
      body: String? = null,
      media: OcDialogListItemMedia? = null,
      enabled: Boolean = true,
  ) {
    OCDialogListItem(
        media = media,
        title = title,
        body = body,
        modifier = modifier,
        enabled = enabled,
    )
  }

  @Composable
  public fun Item(
      title: String,
      modifier: Modifier = Modifier,
      body: String? = null,
      media: OcDialogListItemMedia? = null,
      trailingContent: OcDialogListItemTrailingContent? = null,
      enabled: Boolean = true,
      onClick: () -> Unit
  ) {
    OCDialogListItem(
        media = media,
        title = title,
        body = body,
        modifier = modifier,
        trailingContent = trailingContent,
        enabled = enabled,
        onClick = onClick,
    )
  }

  /**
   * This is the AnnotatedString variant. inlineContent maps keys used in the annotated text to
   * inline composables, and its default is an empty persistent map, so nothing is substituted.
   */
  @Composable
  public fun Item(
      title: AnnotatedString,
      modifier: Modifier = Modifier,
      body: AnnotatedString? = null,
      media: OcDialogListItemMedia? = null,
      trailingContent: OcDialogListItemTrailingContent? = null,
      inlineContent: ImmutableMap<String, InlineTextContent> = persistentMapOf(),
      enabled: Boolean = true,
      onClick: () -> Unit
  ) {
    OCDialogListItem(
        media = media,
        title = title,
        body = body,
        modifier = modifier,
        trailingContent = trailingContent,
        inlineContent = inlineContent,
        enabled = enabled,
        onClick = onClick,
    )
  }
}
