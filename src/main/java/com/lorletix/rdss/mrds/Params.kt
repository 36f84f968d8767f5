/*
 * One event's fields. eventType and the four id and flavor fields must be supplied, and the rest
 * take fixed defaults.
 */
package com.lorletix.rdss.mrds

data class Params(
    val eventType: String,
    val requestId: String = "0",
    val eventStep: String = "C_API_IPC_CLIENT",
    val instanceId: String,
    val connectionId: String,
    val appBuildFlavor: String,
    val clientAppSessionId: String,
    val metaData: String = "",
    val result: String = "",
    val resultString: String = ""
)
