package com.lorletix.remotedesktop.compose.interactor.audio

import android.app.Application
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject

/** Audio focus of the streaming session; built by GeneratedAudioModule_e3e27b12. */
@ScopedOn(Application::class)
class AudioFocusManager @Inject constructor()
