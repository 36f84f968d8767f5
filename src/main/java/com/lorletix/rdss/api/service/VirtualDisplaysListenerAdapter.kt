package com.lorletix.rdss.api.service

import com.lorletix.rdss.api.StreamingAPI
import com.lorletix.rdss.model.display.MrdsDisplay

internal class VirtualDisplaysListenerAdapter(private val displaysCallback: (List<MrdsDisplay>) -> Unit) :
    StreamingAPI.VirtualDisplaysListener {
  /**
   * The callback receives the listener's own list, not a copy.
   */
  override fun onShown(displays: List<MrdsDisplay>) {
    displaysCallback(displays)
  }
}
