/*
 * Builds one structured statsd event from a Params value and logs it, then writes a debug log line
 * naming the event type.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.os.statsdstructuredlogger.events.oculusmrdsserviceevents.OculusMrdsServiceEventsBuilder
import com.lorletix.os.statsdstructuredlogger.events.oculusmrdsserviceevents.OculusMrdsServiceEventsLogger

object Telemetry {
    fun logEvent(params: Params) {
        // Connection id fills both the connection id and the client session id fields.
        val eventBuilder = OculusMrdsServiceEventsBuilder()
            .setEventTypeString(params.eventType)
            .setRequestId(params.requestId)
            .setInstanceId(params.instanceId)
            .setEventStep(params.eventStep)
            .setConnectionId(params.connectionId)
            .setClientSessionId(params.connectionId)
            .setAppBuildFlavor(params.appBuildFlavor)
            .setConsumerAppSessionId(params.clientAppSessionId)

        // An empty metaData, result or resultString leaves the matching builder field unset rather
        // than setting it to an empty string.
        if (params.metaData.isNotEmpty()) {
            eventBuilder.setMetaData(params.metaData)
        }

        if (params.result.isNotEmpty()) {
            eventBuilder.setResult(params.result)
        }

        if (params.resultString.isNotEmpty()) {
            eventBuilder.setResultString(params.resultString)
        }

        // The logger takes a provider, and this one returns the builder filled in above.
        OculusMrdsServiceEventsLogger().log(object : OculusMrdsServiceEventsLogger.OculusMrdsServiceEventsProvider {
            override fun getCompletedBuilder(): OculusMrdsServiceEventsBuilder {
                return eventBuilder
            }
        })

        BLog.d("mrds.sdk.Telemetry", "logged event [${params.eventType}]")
    }
}
