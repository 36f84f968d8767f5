/*
 * Plays a named sound through the platform spatial media manager. It returns without playing
 * anything when that service is missing or has another type.
 */
@file:JvmName("OCAudioProviderKt")

package com.lorletix.ocui.audio

import android.content.Context
import vros.spatial.media.SpatialMediaManager

private const val OC_EVENT_SPATIAL_AUDIO_ID = 920031210

// Hover uses the effect path; every other sound is played as spatial audio
internal fun playSpatialAudio(context: Context, audioName: String) {
    val manager = context.getSystemService("spatial_media_manager") as? SpatialMediaManager ?: return
    if (audioName == OCAudioProvider.OCSoundType.HOVER.audioName) {
        manager.playEffect(OCAudioProvider.OCSoundType.HOVER.audioName)
    } else {
        // Every sound other than hover gets the same fixed arguments, including
        // OC_EVENT_SPATIAL_AUDIO_ID, so they cannot change from call to call.
        manager.playSpatialAudio(
            audioName, null,
            1f,
            0.5f,
            0.5f, OC_EVENT_SPATIAL_AUDIO_ID,
            false,
        )
    }
}
