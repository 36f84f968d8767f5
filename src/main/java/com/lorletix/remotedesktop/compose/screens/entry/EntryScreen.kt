/*
 * Registers the entry destination in the navigation graph and renders it as a background with no
 * content.
 */
package com.lorletix.remotedesktop.compose.screens.entry

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.remotedesktop.compose.components.appscreenbackground.AppScreenBackground
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId

fun NavGraphBuilder.entryScreen() {
    // The route is the screen name of RdpaScreenId.Entry, so navigation to it must use that same
    // string.
    composable(RdpaScreenId.Entry.screenName) {
        EntryScreen()
    }
}

@Composable
fun EntryScreen() {
    AppScreenBackground {
    }
}
