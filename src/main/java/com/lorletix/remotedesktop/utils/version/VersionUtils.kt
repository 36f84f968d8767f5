package com.lorletix.remotedesktop.utils.version

import android.content.Context
import android.content.pm.PackageManager
import com.facebook.debug.log.BLog

object VersionUtils {
    private val TAG = StringBuilder().apply {
        append("[RDPA-")
        append(VersionUtils::class.java.simpleName)
        append(']')
    }.toString()

    /**
     * Callers always get a non-null string, falling back to a fixed marker when the name cannot be
     * read.
     */
    fun getNonNullAppVersionName(context: Context): String {
        return getAppVersionName(context) ?: "unknown_app_version"
    }

    fun getAppVersionName(context: Context): String? {
        return try {
            val packageName = context.packageName
            val packageManager = context.packageManager
            if (packageName == null || packageManager == null) {
                return null
            }
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            BLog.e(TAG, "Unable to retrieve version name: ${e.message}", e)
            // A missing package yields null instead of an exception.
            null
        }
    }

    /**
     * Check if version is greater than or equal to minVersion, comparing the dot-separated
     * numeric parts in order. Missing parts count as 0, eg "1.2" equals "1.2.0".
     */
    fun isCompatibleVersion(version: String, minVersion: String): Boolean {
        val parts = version.split(".")
        val requiredParts = minVersion.split(".")

        val len = maxOf(parts.size, requiredParts.size)
        for (idx in 0..<len) {
            try {
                // Missing parts count as 0 and compare as numbers, so "1.10" against "1.9" gives
                // 10 - 9 > 0, which is true.
                val part = if (idx < parts.size) parts[idx].toInt() else 0
                val requiredPart = if (idx < requiredParts.size) requiredParts[idx].toInt() else 0
                val diff = part - requiredPart
                if (diff != 0) {
                    return diff > 0
                }
            } catch (e: NumberFormatException) {
                // Only parts reached before a difference are parsed, so "2.x" against "1.0" is
                // still true but "1.x" against "1.0" is false.
                BLog.e(TAG, "Failed to parse version part at index $idx", e)
                return false
            }
        }

        // Equal versions count as compatible.
        return true
    }

    /**
     * Compare only the major version (the first version part) of version, and return whether
     * that major version is greater than or equal to minMajorVersion. The version is in the form
     * major[.minor][.patch], eg "1.2.3".
     */
    fun checkMajorVersion(version: String, minMajorVersion: Int): Boolean {
        val parts = version.split('.')
        // split always returns at least one element, so parts[0] exists; an empty or non-numeric
        // major gives false.
        val major = parts[0].toIntOrNull()
        return major != null && major >= minMajorVersion
    }
}
