/*
 * Base listener for app manager events delivered through a one-way binder interface. Every
 * callback is an empty no-op, so a subclass overrides only the events it cares about. Being
 * oneway, calls do not block the sender and arrive on binder threads, so overrides must hand work
 * to the right thread themselves. Only the interface version is final.
 */
package com.meta.libraries.appmanager

import com.meta.libraries.appmanager.aidl.CloudBackupInfo
import com.meta.libraries.appmanager.aidl.EntitlementFetchResult
import com.meta.libraries.appmanager.aidl.Group
import com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway
import com.meta.libraries.appmanager.aidl.ImageChangedResult
import com.meta.libraries.appmanager.aidl.InstallJobResult
import com.meta.libraries.appmanager.aidl.InstallJobSuspendedEvent
import com.meta.libraries.appmanager.aidl.InstallerInfo
import com.meta.libraries.appmanager.aidl.PackageInfo
import com.meta.libraries.appmanager.aidl.PackageInfoLite
import com.meta.libraries.appmanager.aidl.PackageInstallSession
import com.meta.libraries.appmanager.aidl.Page
import com.meta.libraries.appmanager.aidl.Shortcut
import com.meta.libraries.appmanager.aidl.UserGeneratedLinkInfo
import com.meta.libraries.appmanager.aidl.WorldContentChangedResult

open class AppManagerListener : IAppManagerListenerOneway.Stub() {
    /**
     * Fixed at 5 and final, so no subclass can report a different interface version to the remote
     * side.
     */
    final override fun getInterfaceVersion(): Int = 5

    /**
     * The result is nullable, so an override must handle a call with no result.
     */
    override fun onInstallJobCompleted(result: InstallJobResult?) {
    }

    override fun onShortcutsChanged(packageName: String, shortcuts: List<Shortcut>) {
    }

    override fun onAllCloudBackupsDeleted() {
    }

    override fun onGroupsUpdated(groups: List<Group>) {
    }

    /**
     * Still delivered and still a no-op; new overrides should use onGroupsUpdated, which carries
     * Group items.
     */
    @Deprecated("Please use onGroupsUpdated(List<Group>) instead")
    override fun onPagesUpdated(pages: List<Page>) {
    }

    override fun onImageChanged(packageName: String, result: ImageChangedResult) {
    }

    override fun onAllInstallJobsCompleted() {
    }

    override fun onInstallJobSuspended(suspendEvent: InstallJobSuspendedEvent) {
    }

    override fun onInstallerInfoChanged(installerInfo: InstallerInfo) {
    }

    /**
     * As with install results, the fetch result may be null.
     */
    override fun onLibraryContentFetched(result: EntitlementFetchResult?) {
    }

    /**
     * The list arrives as a MutableList; overrides should not assume changes to it reach the
     * sender.
     */
    override fun onUserGeneratedLinkContentChanged(result: MutableList<UserGeneratedLinkInfo>) {
    }

    override fun onPackageUpdateAvailabilityChanged(packageInfo: PackageInfo) {
    }

    override fun onWorldContentChanged(result: WorldContentChangedResult) {
    }

    /**
     * Deprecated in favour of the PackageInfo form; both remain empty here.
     */
    @Deprecated("Please use onPackageUpdateAvailabilityChanged(PackageInfo) instead")
    override fun onUpdateAvailabilityChanged(packageInfo: PackageInfoLite) {
    }

    /**
     * Deprecated in favour of the PackageInstallSession form, which the same listener also
     * receives.
     */
    @Deprecated("Please use onPackageDownloadProgressChanged(PackageInstallSession) instead")
    override fun onDownloadProgressChanged(packageName: String, packageInfo: PackageInfoLite) {
    }

    @Deprecated("Please use onPackageInstallStatusChanged(PackageInstallSession) instead")
    override fun onPackageStatusChanged(packageName: String, packageInfo: PackageInfoLite) {
    }

    /**
     * Both the package name and the backup list are nullable, so an override must check each
     * before use.
     */
    override fun onCurrentDeviceCloudBackupDataChanged(
        packageName: String?,
        cloudBackupInfos: MutableList<CloudBackupInfo>?
    ) {

    }

    /** For more information about what is considered as a download, see [AppManager] */
    override fun onPackageDownloadProgressChanged(installSession: PackageInstallSession) {
    }

    /**
     * For more information about what the callback runs when, see [AppManager].
     */
    override fun onPackageInstallStatusChanged(installSession: PackageInstallSession) {
    }
}
