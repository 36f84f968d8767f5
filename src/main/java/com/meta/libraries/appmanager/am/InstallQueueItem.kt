package com.meta.libraries.appmanager.am

/** One entry of the install queue: the package and its store app id. */
data class InstallQueueItem(val packageName: String, val appId: String)
