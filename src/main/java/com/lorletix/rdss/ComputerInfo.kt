/*
 * Immutable data record describing a computer: its identifiers, operating system and versions,
 * connection type and medium, and flags for an outdated state and skipped confirmation.
 */
package com.lorletix.rdss

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class ComputerInfo(
    val id: String,
    val persistedId: String,
    val serverType: String,
    val name: String,
    val os: String,
    val compatibilityStatus: Int,
    val osVersion: String,
    val xr2dsVersion: String,
    val appVersion: String,
    val connectionType: String,
    val connectionMedium: String,
    val isRpOutdated: Boolean,
    val skipConfirmation: Boolean
) : DataClassSuper()
