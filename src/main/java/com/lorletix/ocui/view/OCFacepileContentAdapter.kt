package com.lorletix.ocui.view

/**
 * The content of an [OCFacepile]: its profile images, which overflow into a counter circle when
 * there are more than [OCFacepile.MAX_PROFILE_IMAGES].
 */
class OCFacepileContentAdapter(private val profileUrls: List<String>) {
  fun hasOverflowCircle(): Boolean = profileUrls.size > OCFacepile.MAX_PROFILE_IMAGES
}
