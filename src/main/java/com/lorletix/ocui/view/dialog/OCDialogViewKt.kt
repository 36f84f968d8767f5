package com.lorletix.ocui.view.dialog

/**
 * File-private, so it does not clash with the TAG in the dialog implementation file.
 */
private const val TAG = "OCDialogView"
