/*
 * Supplies a default audio state that is available, enabled and at volume 1.0f.
 */
@file:JvmName("AudioInfoKt")

package com.lorletix.remotedesktop.data.model.audio

private const val DEFAULT_AUDIO_VOLUME = 1.0f

val DEFAULT_AUDIO_INFO =
    AudioInfo(available = true, enabled = true, volume = DEFAULT_AUDIO_VOLUME)
