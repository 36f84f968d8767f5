/*
 * Collapses per-connection records into one record per server name and provides sorting, filtering
 * and offline-capability checks over them. dedupeServers ranks each name's records with
 * serverPriorityComparator, keeps the top one and stores the alternatives on it as
 * availableConnectionTypes. getRemoteComputerForConnection later switches a record to one of those
 * alternatives.
 */
package com.lorletix.rdss.model.computer

/*
Orders the records of a single server name: streamable first, then MRLink,
then Disco, then USB, and finally by serverUri.
*/
private fun serverPriorityComparator(): Comparator<MrdsRemoteComputer> {
  // Boolean keys sorted descending put true first. For example, if a group holds a streamable
  // MRLink record and a streamable Disco record, the MRLink one wins, and serverUri breaks any
  // remaining tie.
  return compareByDescending<MrdsRemoteComputer> { it.compatibilityStatus.canStream() }
      .thenByDescending { it.serverType == MrdsServiceType.MRLink }
      .thenByDescending { it.connectionType == MrdsConnectionType.Disco }
      .thenByDescending { it.connectionMedium == MrdsConnectionMedium.Usb }
      .thenBy { it.serverUri }
}

fun List<MrdsRemoteComputer>.dedupeServers(): List<MrdsRemoteComputer> =
    groupBy { it.serverName }
        .values.map { computersForServer ->
            val allSorted = computersForServer.sortedWith(serverPriorityComparator())
            // groupBy never yields an empty group, so first() cannot throw, and groups keep the
            // order in which each name first appears.
            val winner = allSorted.first()
            val candidates = allSorted.filter { it.compatibilityStatus.canStream() }
                .ifEmpty { allSorted }
            // apply changes the input's own winner instance rather than a copy, so the input list
            // sees the new availableConnectionTypes too. When no record in the group can stream,
            // the candidates fall back to all of its records.
            winner.apply {
                availableConnectionTypes = candidates.map { c ->
                    RemoteComputerConnection(
                        serverUri = c.serverUri,
                        persistedServerId = c.persistedServerId,
                        connectionType = c.connectionType,
                        connectionMedium = c.connectionMedium,
                    )
                }
            }
        }

fun List<MrdsRemoteComputer>.sortByServerName(): List<MrdsRemoteComputer> =
    sortedBy { it.serverName.lowercase() }

fun List<MrdsRemoteComputer>.filterAvailableServers(): List<MrdsRemoteComputer> = filter {
  it.compatibilityStatus === MrdsRemoteServerCompatibilityStatus.AVAILABLE
}

private val SERVER_TYPE_WORKS_NO_WIFI: Set<MrdsServiceType> = setOf(
    MrdsServiceType.DPIN,
    MrdsServiceType.HDMI,
)

private val SERVER_TYPE_WORKS_NO_INTERNET: Set<MrdsServiceType> = setOf(
    MrdsServiceType.DPIN,
    MrdsServiceType.HDMI,
)

fun MrdsRemoteComputer.canWorkWithoutWifi(): Boolean =
    serverType in SERVER_TYPE_WORKS_NO_WIFI || connectionType == MrdsConnectionType.Disco

/**
 * DPIN and HDMI servers, and Disco connections, qualify whatever the flag is, while an MRLink
 * server qualifies only when mrLinkIsAllowed is true.
 */
fun MrdsRemoteComputer.canWorkWithoutInternet(mrLinkIsAllowed: Boolean): Boolean =
    serverType in SERVER_TYPE_WORKS_NO_INTERNET ||
        (mrLinkIsAllowed && serverType == MrdsServiceType.MRLink) ||
        connectionType == MrdsConnectionType.Disco

/**
 * Switches this record to use [selectedConnection]'s coordinates (serverUri, persistedServerId,
 * connectionType, connectionMedium). All other fields are carried over.
 *
 * Shortcuts: returns [this] unchanged when [selectedConnection]'s pair matches the
 * record's current pair — there is nothing to switch.
 */
fun MrdsRemoteComputer.getRemoteComputerForConnection(selectedConnection: RemoteComputerConnection): MrdsRemoteComputer {
    // Only type and medium are compared, not serverUri. The copy resets availableConnectionTypes
    // to empty and connectionStatus to UNKNOWN, because copy() runs the primary constructor.
    if (selectedConnection.connectionType == connectionType && selectedConnection.connectionMedium == connectionMedium) {
        return this
    }

    return copy(
        serverUri = selectedConnection.serverUri,
        persistedServerId = selectedConnection.persistedServerId,
        connectionTypeStr = selectedConnection.connectionType.value,
        connectionMediumStr = selectedConnection.connectionMedium.value,
    )
}
