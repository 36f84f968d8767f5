/*
 * Five constants naming responses to an error, from doing nothing to quitting the app.
 */
package com.lorletix.remotedesktop.utils.errorhandler.impl

enum class ErrorAction {
  DO_NOTHING,
  SHOW_DIALOG,
  CLOSE_STREAM,
  QUIT_APP,
  CLOSE_PANEL,
}
