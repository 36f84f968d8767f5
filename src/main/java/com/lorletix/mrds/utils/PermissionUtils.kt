/*
 * Checks whether runtime permissions are granted to a context and logs a warning for each one that
 * is not. The list check runs the single check on every entry and combines the results with a
 * logical AND, so one missing permission makes the whole result false.
 */
package com.lorletix.mrds.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.facebook.debug.log.BLog

object PermissionUtils {
    private val TAG = "PermissionUtils"
    fun checkPermissionsGranted(
        context: Context,
        permissions: List<String>
    ): Boolean {
        // Starts as true, so an empty permission list counts as fully granted.
        var granted = true
        permissions.forEach {
            // Check every permission so each missing one gets logged
            val permissionGranted = checkPermissionGranted(context, it)
            granted = granted && permissionGranted
        }
        return granted
    }

    fun checkPermissionGranted(
        context: Context,
        permission: String
    ): Boolean {
        val granted = ContextCompat.checkSelfPermission(
            context, permission
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) BLog.w(TAG, "Permission $permission is not granted")
        return granted
    }
}
