package com.lorletix.hoststandins

import android.content.Context
import android.media.tv.ITvInputManager
import org.robolectric.shadows.ShadowServiceManager

/**
 * Harness: installs the OS's TV input service stand-in (TvInputService) as the system service
 * behind Context.TV_INPUT_SERVICE, with one DisplayPort input of the given id; before the panel
 * first asks for the TV input manager.
 */
object TvInputs {
  fun install(inputId: String = "hdmi/HW5"): TvInputService =
      TvInputService(inputId).also {
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, ITvInputManager::class.java, it)
      }
}
