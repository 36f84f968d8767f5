package com.lorletix.vrshell.privateipc.telemetry

/** Singleton for telemetry logging from SystemUX */
object SystemUXRouteTelemetryLogger
