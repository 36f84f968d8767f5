/*
 * Turns each server-change event from the MRDS client into a telemetry record and a discovery
 * event. handle logs the raw event, sends a REMOTE_SERVER_CHANGED_EVENT through Telemetry, and
 * copies the event fields into a ComputerInfo with server type mqrd. It then publishes
 * ComputerAvailable or ComputerUnavailable on the producer's channel, depending on the event kind.
 * The connection supplies the log tag and the connection, build flavor and session identifiers
 * used in telemetry.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ComputerInfo
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Event handler for server availability updates from the MRDS client.
 * Active and inactive servers are forwarded to the discovery channel as [DiscoveryEvent]s.
 */
class ServiceConnectionDiscoverServersEventHandler(private val connection: ServiceConnection, eventPublisher: ProducerScope<DiscoveryEvent>) : IEventHandler<MrdsTypes.MrdsIPCRemoteServerInfo> {

    /**
     * Only its channel is used, and events are sent to it on the thread that calls handle.
     */
    private val scope = eventPublisher

    override fun handle(eventData: MrdsTypes.MrdsIPCRemoteServerInfo, clientId: Int) {
        BLog.d(connection.TAG, "OnRemoteServerChangedEvent, handle event: $eventData")

        // The instance id is printed unsigned, so a negative Long such as -1 appears as
        // 18446744073709551615.
        Telemetry.logEvent(
            Params(
                eventType = "REMOTE_SERVER_CHANGED_EVENT",
                instanceId = eventData.instanceId.toLong().toUnsignedDecimalString(),
                connectionId = connection.connectionId,
                appBuildFlavor = connection.appBuildFlavor,
                clientAppSessionId = connection.clientAppSessionId,
                metaData = "id: ${eventData.serverId}, connectionType: ${eventData.connectionType}, " +
                        "connectionMedium: ${eventData.connectionMedium}, compatibilityStatus: ${eventData.compatibilityStatus}, remoteServerEvent: ${eventData.remoteServerEvent}",
            ),
        )

        // A missing compatibility status becomes 0.
        val computerInfo =
            ComputerInfo(
                id = eventData.serverId,
                persistedId = eventData.persistedServerId,
                serverType = "mqrd",
                name = eventData.name,
                os = eventData.os,
                compatibilityStatus = eventData.compatibilityStatus?.asInteger() ?: 0,
                osVersion = eventData.osVersion,
                xr2dsVersion = eventData.xr2dsVersion,
                appVersion = eventData.appVersion,
                connectionType = eventData.connectionType,
                connectionMedium = eventData.connectionMedium,
                isRpOutdated = eventData.isRpOutdated,
                skipConfirmation = eventData.skipConfirmation,
            )

        // trySendBlocking can block the caller while the channel is full, and its result is not
        // checked, so a send to a closed channel is lost. Any other event kind publishes nothing.
        when (eventData.remoteServerEvent) {
            MrdsTypes.MrdsIPCRemoteServerEvent.MRDS_REMOTE_SERVER_EVENT_ACTIVE ->
                scope.channel.trySendBlocking(DiscoveryEvent.ComputerAvailable(computerInfo))
            MrdsTypes.MrdsIPCRemoteServerEvent.MRDS_REMOTE_SERVER_EVENT_INACTIVE ->
                scope.channel.trySendBlocking(DiscoveryEvent.ComputerUnavailable(computerInfo))
            else -> {}
        }
    }
}
