/*
 * Describes one dialog for DialogContext. Text, header art, the error flag and the custom type set
 * equality, while buttons and callbacks are assigned after construction. Because DialogContext
 * matches close requests with equals, a request carrying a model with equal constructor values but
 * different callbacks still closes the open dialog.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs

import androidx.compose.ui.text.AnnotatedString
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig

/**
 * isError sets precedence in DialogContext: an error dialog replaces an open non-error one, and
 * nothing replaces an open error dialog.
 */
@DataClassGenerate(toString_uniqueJvmName = Mode.OMIT)
data class DialogModel(
    val title: AnnotatedString = AnnotatedString(""),
    val body: AnnotatedString? = null,
    val headerImage: OCImageModel? = null,
    val headerIcon: OCIconModel? = null,
    val isError: Boolean = false,
    val customDialogType: CustomDialogType? = null,
) {
  // Optional buttons of the dialog; not part of equality.
  var primaryButton: OCDialogButtonConfig? = null
  var secondaryButton: OCDialogButtonConfig? = null

  // Callbacks for continuing and closing the dialog; both do nothing by default.
  var onContinue: () -> Unit = {}
  var onClose: () -> Unit = {}
}
