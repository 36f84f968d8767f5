package com.lorletix.rdss.model.audio

/**
 * Audio event type, reported when remote system audio state changes.
 */
internal enum class MrdsAudioEvent(val value: Int) {
    AUDIO_EVENT_ADDED(0), // when device's audio state changes from mute to un-mute
    AUDIO_EVENT_REMOVED(1); // when device's audio state changes from un-mute to mute

    companion object {
        fun from(nativeValue: Int): MrdsAudioEvent {
            // Unrecognised native values fall back to AUDIO_EVENT_ADDED, so an unknown code is
            // read as un-mute rather than rejected.
            return entries.find { it.value == nativeValue } ?: AUDIO_EVENT_ADDED
        }
    }
}
