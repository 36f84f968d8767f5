/*
 * Offers static click, hover and back sound helpers that Java can call through @JvmStatic. They
 * map to SELECT, HOVER and CLOSE and pass the sound's audioName to playSpatialAudio.
 */
package com.lorletix.ocui.audio

import android.content.Context
import kotlin.jvm.JvmStatic

public object OCAudioProvider {

    /**
     * OCSoundType represents the name of a sound
     */
    public enum class OCSoundType(public val audioName: String) {
        CLOSE("close1"),
        HOVER("hover1"),
        SELECT("select1"),
        /**
         * The helpers here play only CLOSE, HOVER and SELECT. Each audioName string is the key
         * handed to the spatial media manager.
         */
        SELECT_TASKBAR("selectTaskbar"),
        QAM_HOVER("qamHover"),
        QAM_APPEAR("qamAppear"),
        PRESS_LONG("pressLong"),
        GRAB("grab"),
        SYSTEM_TASKBAR_DROP("systemTaskbarDrop")
    }

    @JvmStatic
    public fun playClickSound(context: Context) {
        playSound(context, OCSoundType.SELECT)
    }

    @JvmStatic
    public fun playHoverSound(context: Context) {
        playSound(context, OCSoundType.HOVER)
    }

    @JvmStatic
    public fun playBackSound(context: Context) {
        playSound(context, OCSoundType.CLOSE)
    }

    @JvmStatic
    private fun playSound(context: Context, soundType: OCSoundType) {
        playSpatialAudio(context, soundType.audioName)
    }
}
