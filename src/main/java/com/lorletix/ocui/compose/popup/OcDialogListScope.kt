package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Composable

/**
 * Builds the dialog's list. item takes one key that may be null; for items the whole key factory
 * may be null.
 */
@OcDialogDsl
public interface OcDialogListScope {

  /**
   * Adds a single item.
   *
   * @param key a key representing the item.
   * @param itemContent the content displayed by a single item.
   */
  public fun item(
      key: Any?,
      itemContent: @Composable OcDialogListItemScope.() -> Unit,
  )

  /**
   * Adds multiple items.
   *
   * @param items the data set
   * @param key a factory of keys representing the item.
   * @param itemContent the content displayed by a single item
   */
  public fun <T> items(
      items: List<T>,
      key: ((item: T) -> Any)?,
      itemContent: @Composable OcDialogListItemScope.(item: T) -> Unit,
  )
}
