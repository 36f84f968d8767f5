/*
 * Relays SeekBar callbacks to the listener stored on OCSlider. Each progress change first sets the
 * thumb level to progress times 100, and a click sound plays when a drag ends.
 */
package com.lorletix.ocui.view

import android.widget.SeekBar
import com.lorletix.ocui.audio.OCAudioProvider

internal class OCSliderTouchListener(
  private val slider: OCSlider,
) : SeekBar.OnSeekBarChangeListener {
  override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    slider.thumb?.level = progress * 100
    slider.onSeekBarChangeListener?.onProgressChanged(seekBar, progress, fromUser)
  }

  override fun onStartTrackingTouch(seekBar: SeekBar) {
    slider.onSeekBarChangeListener?.onStartTrackingTouch(seekBar)
  }

  override fun onStopTrackingTouch(seekBar: SeekBar) {
    OCAudioProvider.playClickSound(slider.context)
    slider.onSeekBarChangeListener?.onStopTrackingTouch(seekBar)
  }
}
