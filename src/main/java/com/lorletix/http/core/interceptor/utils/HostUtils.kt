package com.lorletix.http.core.interceptor.utils

object HostUtils {
    @JvmStatic
    fun isFirstPartyHost(hostName: String): Boolean {
        // The leading dot in each suffix means the bare domain, such as "lorletix.com", does not
        // match.
        return (hostName.endsWith(".lorletix.com")
            || hostName.endsWith(".meta.com")
            || hostName.endsWith(".facebook.com")
            || hostName.endsWith(".facebook-hardware.com")
            || hostName.endsWith(".workplace.com")
            || hostName.endsWith(".instagram.com"))
    }
}
