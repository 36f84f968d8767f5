/*
 * Lets any dialog type be closed through one shared dismiss call.
 */
package com.lorletix.ocui.view.dialog

interface OCDialogBase {
  fun dismiss()
}
