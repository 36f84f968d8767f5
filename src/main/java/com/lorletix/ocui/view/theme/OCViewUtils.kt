package com.lorletix.ocui.view.theme

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes

/*
 * Returns casted view for given [id]
 *
 * @throws IllegalArgumentException if given [id] is 0 or view for given [id] isn't present
 */
fun <T : View> View.requireView(@IdRes id: Int): T {
  val view = findViewById<View>(id)
  requireNotNull(view) {
    // getResourceName cannot look up id 0, so that case gets its own message.
    if (id != 0) "View ${resources.getResourceName(id)} should be present"
    else "Passed a null ID. Check your resources configuration"
  }
  // T is erased, so a wrong type fails where the caller uses the result.
  @Suppress("UNCHECKED_CAST")
  return view as T
}

/**
 * Removes view from its parent
 */
fun View.removeFromParent() {
  (parent as? ViewGroup)?.removeView(this)
}
