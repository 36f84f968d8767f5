/*
 * Binder stub for asset install session events whose callbacks are all final and empty, so
 * instances ignore status, completion and progress events and only report interface version 5.
 */
package com.meta.libraries.appmanager

import com.meta.libraries.appmanager.aidl.IAssetInstallSessionListener

open class AssetInstallSessionListener(): IAssetInstallSessionListener.Stub() {
    final override fun onAssetInstallStatusChanged(sessionId: Int, status: Int) {}
    final override fun onAssetInstallSessionCompleted(sessionId: Int, installSessionResult: Int) {}
    final override fun onAssetDownloadProgressChanged(sessionId: Int, downloadedBytes: Long, totalBytes: Long) {}
    final override fun getInterfaceVersion(): Int = 5
}
