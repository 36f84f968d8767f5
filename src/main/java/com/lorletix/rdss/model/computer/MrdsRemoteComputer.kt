/*
 * Models one remote server record and derives its connection, device and upgrade properties from
 * the raw strings it carries. The secondary constructor takes an OS version string and an integer
 * status and turns them into the enum-typed primary fields. The primary constructor parses
 * connectionTypeStr and connectionMediumStr once into stored fields, while serverType and
 * deviceType are recomputed on every read. Equality is by identity, so equal-looking copies stay
 * distinct, and mutateConnectionStatus returns a fresh instance instead of altering a shared one.
 */
package com.lorletix.rdss.model.computer

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

@DataClassGenerate(equalsHashCode = Mode.OMIT, toString_uniqueJvmName = Mode.OMIT)
data class MrdsRemoteComputer(
    val serverUri: String,
    val persistedServerId: String,
    val serverName: String,
    val osName: String,
    val windowsOsVersion: WindowsVersion,
    val compatibilityStatus: MrdsRemoteServerCompatibilityStatus,
    @Deprecated("use serverVersion instead") val libraryVersion: String,
    val serverVersion: String,
    val serverTypeStr: String,
    val connectionTypeStr: String,
    val connectionMediumStr: String,
    val isRpOutdated: Boolean,
    val skipConfirmation: Boolean,
) : DataClassSuper() {

    /**
     * Positional form: osVersion goes through Helper.getWindowsVersion and the integer
     * compatibilityStatus goes through fromNativeServiceCompatibilityStatus, and every other
     * argument passes straight to the primary constructor.
     */
    constructor(
        /* 0 */ serverUri: String,
        /* 1 */ persistedServerId: String,
        /* 2 */ serverName: String,
        /* 3 */ osName: String,
        /* 4 */ osVersion: String,
        /* 5 */ compatibilityStatus: Int,
        /* 6 */ libraryVersion: String,
        /* 7 */ serverVersion: String,
        /* 8 */ serverTypeStr: String,
        /* 9 */ connectionTypeStr: String,
        /* 10 */ connectionMediumStr: String,
        /* 11 */ isRpOutdated: Boolean,
        /* 12 */ skipConfirmation: Boolean,
    ) : this(
        serverUri = serverUri,
        persistedServerId = persistedServerId,
        serverName = serverName,
        osName = osName,
        windowsOsVersion = Helper.getWindowsVersion(osVersion),
        compatibilityStatus = MrdsRemoteServerCompatibilityStatus.fromNativeServiceCompatibilityStatus(
            compatibilityStatus,
        ),
        libraryVersion = libraryVersion,
        serverVersion = serverVersion,
        serverTypeStr = serverTypeStr,
        connectionTypeStr = connectionTypeStr,
        connectionMediumStr = connectionMediumStr,
        isRpOutdated = isRpOutdated,
        skipConfirmation = skipConfirmation,
    )

    val connectionType: MrdsConnectionType = MrdsConnectionType.from(connectionTypeStr)

    val connectionMedium: MrdsConnectionMedium = MrdsConnectionMedium.from(connectionMediumStr)

    /**
     * Initializers run in declaration order, so connectionType must be assigned above this line or
     * it would still be null here. serverType and deviceType are getters, so they can be
     * referenced before their declaration. An UNKNOWN Windows version counts the same as
     * WINDOWS_11.
     */
    val shouldUpgradeToMrLink = serverType === MrdsServiceType.MQRD &&
        deviceType === MrdsServerDeviceInfo.WINDOWS &&
        (windowsOsVersion == WindowsVersion.UNKNOWN || windowsOsVersion == WindowsVersion.WINDOWS_11) &&
        (connectionType === MrdsConnectionType.Rtc || connectionType === MrdsConnectionType.RtcStark)

    // Runtime-only mutable field, not a constructor parameter
    var connectionStatus: MrdsConnectionState = MrdsConnectionState.UNKNOWN

    // Runtime-only: all connection types available for this server.
    // Populated by the server list deduplication step.
    var availableConnectionTypes: List<RemoteComputerConnection> = emptyList()

    // equalsHashCode = Mode.OMIT: the data-class plugin generates no equals or hashCode, so two
    // instances are equal only when identical (a copy with a new connection status is a new value)
    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    /**
     * copy() runs the primary constructor, so the result starts with connectionStatus UNKNOWN,
     * which is then set to newStatus, and with availableConnectionTypes empty. A null status
     * returns this same instance, so callers comparing by identity see no change.
     */
    fun mutateConnectionStatus(newStatus: MrdsConnectionState?): MrdsRemoteComputer {
        if (newStatus != null) {
            return copy().also { it.connectionStatus = newStatus }
        }

        return this
    }

    enum class WindowsVersion {
        UNKNOWN,
        WINDOWS_10,
        WINDOWS_11,
    }

    companion object {
        /**
         * Every string is empty, and the AVAILABLE status means filterAvailableServers keeps this
         * record.
         */
        val EMPTY = MrdsRemoteComputer(
            serverUri = "",
            persistedServerId = "",
            serverName = "",
            osName = "",
            windowsOsVersion = WindowsVersion.UNKNOWN,
            compatibilityStatus = MrdsRemoteServerCompatibilityStatus.AVAILABLE,
            libraryVersion = "",
            serverVersion = "",
            serverTypeStr = "",
            connectionTypeStr = "",
            connectionMediumStr = "",
            isRpOutdated = false,
            skipConfirmation = false,
        )
    }

    /**
     * Matches osName without regard to case, so "Windows" gives WINDOWS, while an empty or any
     * other name gives INVALID.
     */
    val deviceType: MrdsServerDeviceInfo
        get() = when (osName.uppercase()) {
            "MAC" -> MrdsServerDeviceInfo.MAC
            "WINDOWS" -> MrdsServerDeviceInfo.WINDOWS
            else -> MrdsServerDeviceInfo.INVALID
        }

    val serverType: MrdsServiceType
        get() = MrdsServiceType.from(serverTypeStr)

    /**
     * Prints the parsed connectionType but the raw server type and medium strings, and leaves out
     * skipConfirmation, connectionStatus and availableConnectionTypes.
     */
    override fun toString(): String = "MrdsRemoteComputer(serverName=$serverName, id/serverUri=$serverUri, persistedUri=$persistedServerId, type=$serverTypeStr, connectionType=$connectionType, connectionMedium=$connectionMediumStr, osName=$osName, windowsOsVersion=$windowsOsVersion, compatibilityStatus=$compatibilityStatus, libraryVersion=$libraryVersion, serverVersion=$serverVersion, isRpOutdated=$isRpOutdated)"
}
