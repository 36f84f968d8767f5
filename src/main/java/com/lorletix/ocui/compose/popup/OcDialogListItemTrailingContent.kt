package com.lorletix.ocui.compose.popup

/** What a dialog list item shows after its text. */
sealed interface OcDialogListItemTrailingContent {
  class Checkbox : OcDialogListItemTrailingContent

  /** A check mark, for the chosen item. */
  data object Checkmark : OcDialogListItemTrailingContent

  /** A chevron, for an item that leads on. */
  data object Chevron : OcDialogListItemTrailingContent

  class RadioButton : OcDialogListItemTrailingContent

  /** A small spinner, for an item at work. */
  data object Spinner : OcDialogListItemTrailingContent

  class Toggle : OcDialogListItemTrailingContent
}
