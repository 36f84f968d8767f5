package com.lorletix.remotedesktop.compose.interactor.audio

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.meta.common.appcontext.AppContext

/**
 * Audio focus of the streaming session; built by GeneratedAudioModule_e3e27b12. Focus is held
 * from the moment forwarded audio starts until the stream closes, so other media pauses while the
 * computer's audio plays.
 */
@ScopedOn(Application::class)
class AudioFocusManager @Inject constructor() {

  private val audioManager: AudioManager?
    get() =
        AppContext.requireApplication().getSystemService(Context.AUDIO_SERVICE) as? AudioManager

  private val focusRequest: AudioFocusRequest by lazy {
    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build())
        .build()
  }

  /** True while this manager holds the focus it requested. */
  private var hasAudioFocus: Boolean = false

  /** Requests focus once; a second request while it is held does nothing. */
  @Synchronized
  fun requestAudioFocus() {
    if (hasAudioFocus) {
      return
    }
    val result = audioManager?.requestAudioFocus(focusRequest)
    hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    BLog.i(TAG, "requestAudioFocus, granted=$hasAudioFocus")
  }

  /** Gives the focus back; nothing happens when it is not held. */
  @Synchronized
  fun releaseAudioFocus() {
    if (!hasAudioFocus) {
      return
    }
    audioManager?.abandonAudioFocusRequest(focusRequest)
    hasAudioFocus = false
    BLog.i(TAG, "releaseAudioFocus")
  }

  companion object {
    private const val TAG = "AudioFocusManager"
  }
}
