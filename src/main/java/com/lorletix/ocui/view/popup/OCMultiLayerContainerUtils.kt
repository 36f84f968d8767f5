package com.lorletix.ocui.view.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Constraints
import androidx.core.view.ancestors

/**
 * The sequence starts with the view itself, so a view that is itself a container counts. It is
 * lazy, so firstOrNull stops at the nearest match.
 */
private fun View.getContainerAncestors() =
    sequenceOf(this)
        .plus(this.ancestors)
        .filterIsInstance<OCMultiLayerContainer>()

/**
 * This extension function determines whether a view (or the view itself) has an OCMultiLayerContainer as its ancestor
 */
val View.hasOCMultiLayerContainerAsAncestor: Boolean
  get() = this.getContainerAncestors().any()

/**
 * This extension function gets the first found OCMultiLayerContainer ancestor
 */
fun View.getNearestOcMultiLayerContainerAncestor(): OCMultiLayerContainer? {
  return this.getContainerAncestors().firstOrNull()
}

/**
 * This function creates a hidden placeholder View
 */
internal fun makeMockView(context: Context): View {
  val view = View(context)
  view.layoutParams =
      Constraints.LayoutParams(0, 0)
  // GONE keeps the placeholder out of measuring and layout, so it takes no space.
  view.visibility = View.GONE
  return view
}

/**
 * Creates a string to print when trying to access the child in a multi layer container with an invalid index
 */
internal fun createInvalidChildCountErrorMessage(group: ViewGroup, index: Int) : String {
    // The trace is taken here, so its first frames are getStackTrace and this function rather than
    // the caller.
    val stackTraceString = Thread.currentThread().stackTrace.joinToString("\n") {
        "${it.methodName} (${it.className}:${it.lineNumber})"
    }
    return "Trying to access a child with index $index and the number of children is ${group.childCount}. Error stack trace:\n$stackTraceString"
}
