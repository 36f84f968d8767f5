package com.lorletix.ocui.view.dialog

/**
 * An applier sets the image on the hero.
 * The loader is used to set the image.
 * Then the sizer is used to size the image.
 *
 * There are two different paths here, either an image is loaded and resized
 * or an icon is loaded and resized.
 */
internal class HeroImageApplier(
  val loader: HeroImageLoader,
  val sizer: HeroImageSizer,
)
