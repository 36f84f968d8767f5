/*
 * Defines a composable DialogScope lambda whose body is empty, so calling it renders nothing.
 */
package com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp

import androidx.compose.runtime.Composable
import com.lorletix.ocui.compose.popup.DialogScope

val unifiedDownloadMRLinkAppScreenLambda: @Composable (DialogScope.() -> Unit) =
    {
    }
