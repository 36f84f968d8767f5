/*
 * Creates an OCComposeRootView on the activity's OC themed context and sets its content with the
 * activity as lifecycle owner.
 */
package com.lorletix.ocui.compose.theme

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import com.lorletix.ocui.theme.OCTheme

fun ComponentActivity.OCComposeRootView(content: @Composable () -> Unit): OCComposeRootView {
  val themedContext = OCTheme.requireThemedContext(this)
  return OCComposeRootView(themedContext).apply { setContent(this@OCComposeRootView, content) }
}
