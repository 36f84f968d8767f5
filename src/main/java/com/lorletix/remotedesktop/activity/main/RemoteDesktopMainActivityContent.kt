package com.lorletix.remotedesktop.activity.main

import android.widget.FrameLayout
import androidx.compose.runtime.Composable

/** The compose content of a main window: the themed root of its screens and overlays. */
internal fun composeViewContent(activity: RemoteDesktopMainActivity): @Composable () -> Unit = {
  RemoteDesktopMainActivityComposeView(activity)
}

/** The window's root view, which hides the mouse pointer while input is forwarded. */
internal fun pointerIconOverrideView(activity: RemoteDesktopMainActivity): FrameLayout =
    PointerIconOverrideView(activity)
