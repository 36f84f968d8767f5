/*
 * Looks up the version name of one fixed package and caches it in memory, using placeholder
 * strings when the package is absent or has no version name.
 */
package com.lorletix.remotedesktop.msft.version

import android.content.Context
import android.content.pm.PackageManager

object PackageVersion {
    private var appVersion: String? = null

    /**
     * Re-runs the lookup and overwrites any cached value.
     */
    fun reset(context: Context) {
        query(context)
    }

    fun get(context: Context): String {
        appVersion?.let { return it }
        // Placeholder set first; query replaces it both on success and when the package is
        // missing.
        appVersion = "unknown"
        query(context)
        return appVersion!!
    }

    private fun query(context: Context) {
        val info = try {
            context.packageManager.getPackageInfo("com.microsoft.rdc.androidx", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is cached as this marker, so later get calls skip the lookup.
            appVersion = "not_installed"
            null
        }
        info?.let { appVersion = it.versionName ?: "undefined" }
    }
}
