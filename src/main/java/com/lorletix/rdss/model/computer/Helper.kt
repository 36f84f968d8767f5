package com.lorletix.rdss.model.computer

internal object Helper {
    fun getWindowsVersion(osVersionStr: String): MrdsRemoteComputer.WindowsVersion {
        if (osVersionStr.isEmpty()) return MrdsRemoteComputer.WindowsVersion.UNKNOWN
        // os version string for MrDS looks like following: "10.0.22621 (22621)"
        val openParentIdx = osVersionStr.indexOf('(')
        // Only the first '(' and first ')' count; if ')' comes before '(' or either is absent, the
        // result is UNKNOWN.
        val closeParentIdx = osVersionStr.indexOf(')')

        // Note that, we use Windows build number here to identify Windows version (Windows 10 or
        // Windows 11). Windows 11 is built atop Windows NT 10, so the major version number is 10
        // regardless of Windows 10 or 11. Here we use 22000 as the threshold to differentiate
        // Windows 11 and Windows 10, since Windows 11 was released with 22000 build number.
        return if (openParentIdx >= 0 &&
                        openParentIdx < closeParentIdx &&
                        osVersionStr.substring(openParentIdx + 1, closeParentIdx).toInt() >= 22000
        ) {
            // "10.0.22621 (22621)" gives 22621 ≥ 22000, so WINDOWS_11; "(19045)" falls to
            // WINDOWS_10.
            MrdsRemoteComputer.WindowsVersion.WINDOWS_11
        } else if (openParentIdx >= 0 && openParentIdx < closeParentIdx) {
            MrdsRemoteComputer.WindowsVersion.WINDOWS_10
        } else {
            MrdsRemoteComputer.WindowsVersion.UNKNOWN
        }
    }
}
