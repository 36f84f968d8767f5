package com.lorletix.rdss.model.streamingcharacteristic

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

/**
 * A class that contains the stream characteristics like latency and FPS.
 * Unset latency breakdown values default to -1.
 *
 * @property displayId Display ID for which characteristics were sent.
 * @property fps Throughput of the remote video stream.
 * @property e2eLatencyMs Estimated end-to-end latency.
 * @property e2eDiscoLatencyMs Estimated end-to-end disco latency.
 * @property videoCaptureMs Estimated capture latency.
 * @property videoEncodingMs Estimated encoding latency.
 * @property videoPacketizationMs Estimated packetization latency.
 * @property videoNetworkMs Estimated network latency.
 * @property videoReceiveMs Estimated receive latency.
 * @property videoDecodingMs Estimated decoding latency.
 * @property videoEnqueueMs Estimated enqueueing latency.
 * @property videoBufferingMs Estimated buffering latency.
 * @property videoDequeueMs Estimated dequeueing latency.
 * @property videoCompositionMs Estimated composition latency.
 * @property videoDisplayMs Estimated display latency.
 * @property videoOtherMs Estimated other latency.
 * @property captureFps Capture throughput.
 */
@DataClassGenerate(equalsHashCode = Mode.KEEP, toString_uniqueJvmName = Mode.OMIT)
data class MrdsStreamCharacteristicsDisplayInfo(
    val displayId: Long,
    val fps: Int,
    val e2eLatencyMs: Int,
    val e2eDiscoLatencyMs: Int,
    val videoCaptureMs: Int = -1,
    val videoEncodingMs: Int = -1,
    val videoPacketizationMs: Int = -1,
    val videoNetworkMs: Int = -1,
    val videoReceiveMs: Int = -1,
    val videoDecodingMs: Int = -1,
    val videoEnqueueMs: Int = -1,
    val videoBufferingMs: Int = -1,
    val videoDequeueMs: Int = -1,
    val videoCompositionMs: Int = -1,
    val videoDisplayMs: Int = -1,
    val videoOtherMs: Int = -1,
    val captureFps: Int = -1
) {
    /**
     * Prints only the display ID, fps, both end-to-end latencies and captureFps, leaving out every
     * per-stage breakdown value.
     */
    override fun toString(): String {
        // Example: display 3 at 60 fps with latencies 45 and 50 and no capture rate set prints "3
        // has fps 60, e2eLatencyMs [45]ms, e2eDiscoLatencyMs [50]ms, captureFps [-1]".
        return "$displayId has fps $fps, e2eLatencyMs [$e2eLatencyMs]ms, e2eDiscoLatencyMs [$e2eDiscoLatencyMs]ms, captureFps [$captureFps]"
    }
}
