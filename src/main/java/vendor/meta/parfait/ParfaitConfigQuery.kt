/*
 * Asks the Parfait config-query service over Binder for the QPL config of one process name. The
 * result is null when no binder is found or the remote call throws.
 */
package vendor.meta.parfait

import android.os.IBinder
import android.util.Log

internal class ParfaitConfigQuery {
    private val TAG = "ParfaitConfigQuery"

    /** Fetch the qpl config for the given process name from Parfait. */
    fun getQplConfig(processName: String): String? {
        val iBinder = ParfaitHelper.getServiceBinder("vendor.meta.parfait.IConfigQuery/default")
        if (iBinder == null) {
            Log.e(TAG, "Cannot get binder for parfait config query")
            return null
        }

        // Any exception, not only RemoteException, is logged and turned into null.
        try {
            val parfait = IConfigQuery.Stub.asInterface(iBinder)
            return parfait.getQplConfig(processName)
        } catch (e: Exception) {
            Log.w(TAG, "Getting QPL config for '${processName}' from parfait failed")
            return null
        }
    }
}
