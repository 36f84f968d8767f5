/*
 * Builds a command string from a layer's settings: a fixed command name, a space, then a JSON
 * payload. The payload always carries the layer name and adds one key per enabled flag. Each read
 * of the payload rebuilds the JSON and logs it through telemetry, so reading the command logs it
 * too.
 */
package com.lorletix.remotedesktop.ui.streaming.model

import android.util.Log
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import org.json.JSONObject

data class VrShellLayerConfig(
    private val layerName: String,
    private val autoFiltering: Boolean,
    private val superSampling: Boolean,
    private val sharpening: Boolean,
    private val useSRGBColor: Boolean
) {
    companion object {
        private const val TAG = "VrShellLayerConfig"
        private const val VRSHELL_COMMAND = "layerOptions"
    }

    private enum class ColorSpace(val value: String) {
        StandardRGB("sRGB"),
        P3("P3"),
    }

    private enum class Keys(val key: String) {
        Name("layerName"),
        AutoFiltering("autoFiltering"),
        ColorSpace("colorSpace"),
        SuperSampleQuality("superSample"),
        SharpenQuality("sharpenQuality"),
    }

    /** Command name followed by its JSON payload */
    val command: String
        get() = buildString {
            append(VRSHELL_COMMAND)
            append(' ')
            append(commandPayload)
        }

    /**
     * Disabled flags are left out rather than written as false. For example, layer "main" with
     * only sharpening on gives layerName "main" and sharpenQuality true.
     */
    val commandPayload: String
        get() = JSONObject().let {
            it.put(Keys.Name.key, layerName)
            it.putIfEnabled(autoFiltering, Keys.AutoFiltering)
            it.putIfEnabled(superSampling, Keys.SuperSampleQuality)
            it.putIfEnabled(sharpening, Keys.SharpenQuality)
            // When useSRGBColor is false, no colorSpace key is written; the P3 entry is not used
            // here.
            it.putIfEnabled(useSRGBColor, Keys.ColorSpace, ColorSpace.StandardRGB.value)
            it.toString()
        }
            .also {
                RemoteDesktopTelemetry.event("vr_shell_config").message(it)
                    .log(TAG, Log.INFO)
            }

    /** Puts the override value, or true when none is given, only if enabled */
    private fun JSONObject.putIfEnabled(
        enabled: Boolean,
        key: Keys,
        valueOverride: String? = null
    ) = enabled.also {
        if (enabled) {
            // A non-null override replaces the default value true.
            put(key.key, valueOverride ?: true)
        }
    }
}
