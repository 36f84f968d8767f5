package com.meta.libraries.appmanager

import com.meta.libraries.appmanager.am.InstallQueueItem

/** Told the whole install queue, in order, each time it changes. */
interface AppInstallQueueListener {
  fun onInstallQueueChanged(installQueue: List<InstallQueueItem>)
}
