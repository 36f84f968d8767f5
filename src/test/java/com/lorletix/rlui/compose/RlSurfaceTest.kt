/*
 * Renders an RlSurface filled red at half content alpha over a white box in a Robolectric
 * activity, then draws the window into a bitmap and checks the centre pixel. This shows that the
 * fade applies to the surface's own background colour as well as to its content.
 */
package com.lorletix.rlui.compose

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RlSurfaceTest {

  @Test
  fun contentAlphaFadesTheBackgroundToo() {
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    activity.setContent {
      Box(Modifier.fillMaxSize().background(Color.White)) {
        RlSurface(color = Color.Red, modifier = Modifier.fillMaxSize(), contentAlpha = 0.5f, indication = null)
      }
    }
    // Idles the main looper three times so the work that setContent queued has run before the
    // decor view's size is read. Bitmap.createBitmap throws for a zero width or height.
    repeat(3) { ShadowLooper.idleMainLooper() }
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // Half-faded red over white is pink: its green channel is about half.
    val green = android.graphics.Color.green(bitmap.getPixel(root.width / 2, root.height / 2))
    // Red over white at alpha 0.5 blends green to 0.5 × 255 ≈ 127.5, so 128 ± 2 passes. An unfaded
    // red background would leave green at 0.
    assertEquals(128f, green.toFloat(), 2f)
  }
}
