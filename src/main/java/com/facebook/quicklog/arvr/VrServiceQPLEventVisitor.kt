package com.facebook.quicklog.arvr

import android.os.Process
import android.os.SystemClock
import com.facebook.quicklog.QuickEvent
import com.facebook.quicklog.QuickEventVisitor
import java.util.HashMap

/**
 * An implementation of QuickEventVisitor that annotates events with the process uptime values and
 * a fixed set of extra annotations.
 */
class VrServiceQPLEventVisitor(
    val annotations: MutableMap<String, String> = HashMap(),
    val appIdentityOverrides: AppOverrides? = null
) : QuickEventVisitor {
    /**
     * Form with a mask of defaults: bit 1 takes the default annotations (a new map, also used for
     * null), bit 2 the default overrides (none). Callers then fill [annotations].
     */
    constructor(
        annotations: MutableMap<String, String>?,
        appIdentityOverrides: AppOverrides?,
        defaultsMask: Int
    ) : this(
        if (defaultsMask and 1 != 0 || annotations == null) HashMap() else annotations,
        if (defaultsMask and 2 != 0) null else appIdentityOverrides)

    override val priority: Int
        get() = super.priority

    override fun visit(quickEvent: QuickEvent) {
        // Both values are measured from process start. Uptime excludes deep sleep, while elapsed
        // realtime includes it, so the second can be larger.
        quickEvent.annotate(
            PROCESS_UPTIME_MS, SystemClock.uptimeMillis() - Process.getStartUptimeMillis())
        quickEvent.annotate(
            PROCESS_ELAPSED_REALTIME_MS,
            SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        )
        // The fixed annotations are reapplied on every visit, after the two process timings.
        for (entry in annotations.entries) {
            quickEvent.annotate(entry.key, entry.value)
        }
    }

    companion object {
        private const val PROCESS_UPTIME_MS = "process_uptime_ms"
        private const val PROCESS_ELAPSED_REALTIME_MS = "process_elapsed_realtime_ms"
    }
}
