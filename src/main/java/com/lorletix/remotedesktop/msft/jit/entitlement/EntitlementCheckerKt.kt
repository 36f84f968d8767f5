/*
 * Log tag shared by EntitlementChecker's BLog calls in this module.
 */
@file:JvmName("EntitlementCheckerKt")

package com.lorletix.remotedesktop.msft.jit.entitlement

internal const val TAG = "EntitlementChecker"
