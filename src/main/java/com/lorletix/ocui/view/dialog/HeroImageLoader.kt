package com.lorletix.ocui.view.dialog

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.lorletix.ocui.view.utils.setDrawableFromUri

internal sealed interface HeroImageLoader {

  /**
   * Each implementation sets clipToOutline itself, so a reused view never keeps the previous
   * loader's value. Only Uri images are clipped to the view's outline.
   */
  fun ImageView.load()

  /** Loads an image from a Uri */
  data class Uri(private val uri: android.net.Uri) : HeroImageLoader {
    override fun ImageView.load() {
      setDrawableFromUri(uri)
      clipToOutline = true
    }
  }

  /** Loads an image from a Drawable */
  data class Drawable(private val drawableToLoad: android.graphics.drawable.Drawable) :
      HeroImageLoader {
    override fun ImageView.load() {
      setImageDrawable(drawableToLoad)
      clipToOutline = false
    }
  }

  /** Loads an icon from a resource ID. */
  data class Resource(@DrawableRes private val resId: Int) : HeroImageLoader {
    override fun ImageView.load() {
      setImageResource(resId)
      clipToOutline = false
    }
  }
}
