/*
 * Fills the available space with the theme's first primary background stop colour and draws the
 * caller's content on top of it.
 */
package com.lorletix.remotedesktop.compose.components.appscreenbackground

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.lorletix.common.ocui.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils

/**
 * Content runs in BoxScope, so children can call align or matchParentSize against the full-size
 * box.
 */
@Composable
fun AppScreenBackground(content: @Composable BoxScope.() -> Unit) {
  // Children default to the top-start corner unless they set their own alignment.
  Box(
      modifier =
          Modifier.fillMaxSize()
              .background(
                  color = RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1)),
      contentAlignment = Alignment.TopStart,
      content = content)
}
