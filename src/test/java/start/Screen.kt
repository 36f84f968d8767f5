package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** What the start commands share: let the program settle, then show its window as a PNG and text. */
object Screen {

  /** Runs the main looper for [seconds] of program time, so start-up work and animations finish. */
  fun settle(seconds: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
  }

  /** Draws the activity's window into [png] and prints the texts it shows. */
  fun show(activity: Activity, png: File) {
    val root = activity.window.decorView
    val width = root.width.takeIf { it > 0 } ?: 1280
    val height = root.height.takeIf { it > 0 } ?: 800
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    png.parentFile?.mkdirs()
    png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screen of ${activity.javaClass.name} (${width}x$height) written to $png")
    println("texts on screen:")
    texts(root).forEach { println("  $it") }
  }

  /** The texts the window shows: its TextViews and the Compose semantics texts, in tree order. */
  fun texts(view: View): List<String> {
    val out = mutableListOf<String>()
    fun walk(v: View) {
      if (v.visibility != View.VISIBLE) return
      if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
      if (v is ViewRootForTest) collect(v.semanticsOwner.unmergedRootSemanticsNode, out)
      if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return out
  }

  private fun collect(node: SemanticsNode, out: MutableList<String>) {
    node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.isNotBlank()) out += it.text }
    node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.isNotBlank()) out += it.text }
    node.children.forEach { collect(it, out) }
  }
}
