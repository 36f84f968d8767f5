/*
 * Lists the custom dialog kinds that a DialogModel may optionally name.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs

enum class CustomDialogType {
  SERVER_NOT_FOUND_ERROR_MSFT,
  SERVER_NOT_FOUND_DURING_SETUP,
  SERVER_NOT_FOUND_ERROR_MQRD,
  THEATER_VIEW,
}
