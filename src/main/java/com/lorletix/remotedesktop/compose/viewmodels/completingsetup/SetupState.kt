/*
 * Holds what one setup step shows: a title, optional body and background resources, loading flags
 * and up to three optional buttons, plus the step and its test tag.
 */
package com.lorletix.remotedesktop.compose.viewmodels.completingsetup

import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.remotedesktop.data.model.completingsetup.SetupStep

class SetupState(
    val titleResId: Int,
    val bodyResId: Int? = null,
    val bgResId: Int,
    val setupStep: SetupStep? = null,
    val setupTestTag: String? = null,
    val isLoading: Boolean = false,
    val isDeterminateLoading: Boolean = false,
    val primaryButton: OCDialogButtonConfig? = null,
    val secondaryButton: OCDialogButtonConfig? = null,
    val tertiaryButton: OCDialogButtonConfig? = null,
)
