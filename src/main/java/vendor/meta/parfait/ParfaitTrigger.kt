/*
 * Starts a Parfait trace by filling a TriggerContext with the scenario, trace id, target process
 * and metadata, then sending it through the ITrigger binder. The companion flag isTriggered is set
 * only after start returns without a RemoteException, and nothing here resets it.
 */
package vendor.meta.parfait

import android.os.IBinder
import android.os.RemoteException
import android.util.Log

internal class ParfaitTrigger {
    private val TAG = "ParfaitTrigger"

    companion object {
        var isTriggered: Boolean = false
            private set
    }

    /**
     * Notify Parfait to start tracing the given scenario with the given trace id, target
     * process and metadata.
     */
    fun notifyParfait(
            scenario: String,
            id: Long,
            targetProcess: String?,
            metadata: Map<String, String> = emptyMap(),
    ) {
        // With no binder the call returns silently; getServiceBinder has already logged the
        // failure.
        val iBinder = ParfaitHelper.getServiceBinder("vendor.meta.parfait.ITrigger/default")
                ?: return

        val parfait = ITrigger.Stub.asInterface(iBinder)
        val context =
                TriggerContext().apply {
                    this.targetProcess = targetProcess
                    this.scenario = scenario
                    this.id = id
                    // Colons in keys become underscores, so the first colon splits key from value:
                    // "a:b" to "x" gives "a_b:x".
                    this.metadata =
                            metadata
                                    .map { (k, v) -> "${k.replace(':', '_')}:$v" }
                                    .toTypedArray()
                }
        try {
            parfait.start(context)
            isTriggered = true
        } catch (e: RemoteException) {
            Log.e(TAG, "Triggering parfait failed")
        }
    }
}
