/*
 * Looks up a system service binder by name through reflection on android.os.ServiceManager.
 * Callers get null when the class or method is missing, when the service is not registered, or
 * when the reflective call fails.
 */
package vendor.meta.parfait

import android.os.IBinder
import android.util.Log

import java.lang.reflect.InvocationTargetException

class ParfaitHelper {
    companion object {
        internal const val TAG = "ParfaitHelper"

        /**
         * Workaround way of getting IBinder to Parfait via reflection on ServiceManager.
         */
        @JvmStatic
        fun getServiceBinder(serviceName: String): IBinder? {
            var binder: IBinder? = null
            try {
                val serviceManager = Class.forName("android.os.ServiceManager")
                val getService =
                        serviceManager.getMethod("getService", String::class.java)
                // Because getService is static, invoke ignores the receiver object. A null result
                // means no service is registered under that name.
                val binderObj = getService.invoke(Object(), serviceName)
                if (binderObj != null) {
                    Log.d(TAG, "Binder found for Service $serviceName")
                    binder = binderObj as IBinder
                    return binder
                }
            } catch (e: ClassNotFoundException) {
                Log.e(TAG, "Failed to get service Binder", e)
            } catch (e: NoSuchMethodException) {
                Log.e(TAG, "Failed to get service Binder", e)
            } catch (e: IllegalAccessException) {
                Log.e(TAG, "Failed to get service Binder", e)
            } catch (e: InvocationTargetException) {
                Log.e(TAG, "Failed to get service Binder", e)
            }

            // This line is reached both when the lookup returns null and after any caught
            // reflection failure, so a failure is logged twice.
            Log.e(TAG, "Binder Not Found for Service $serviceName")
            return null
        }
    }
}
