/*
 * File-private log tag and the IPC client telemetry step name.
 */
package com.lorletix.rdss.mrds

private const val TAG = "mrds.sdk.Telemetry"
private const val TELEMETRY_STEP_IPC_CLIENT = "C_API_IPC_CLIENT"
