/*
 * Immutable configuration holding a discovery inactivity timeout in milliseconds, a switch for
 * PC-to-VR remote input, and the minimum version string that feature requires. Equality, hashing
 * and the text form are written by hand over these three constructor values.
 */
package com.lorletix.mrds.gk

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

@DataClassGenerate(equalsHashCode = Mode.KEEP, toString_uniqueJvmName = Mode.KEEP)
class RdssConfig(
    val discoveryInactivityTimeoutMs: Long,
    val remoteInputPCToVREnabled: Boolean,
    val minXR2DSVersionForRemoteInputPCToVR: String,
) : DataClassSuper() {
  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is RdssConfig) return false
    return discoveryInactivityTimeoutMs == o.discoveryInactivityTimeoutMs &&
        remoteInputPCToVREnabled == o.remoteInputPCToVREnabled &&
        minXR2DSVersionForRemoteInputPCToVR == o.minXR2DSVersionForRemoteInputPCToVR
  }
  /**
   * Combines the three hashes with multiplier 31. For example, timeout 0 (hash 0) and flag false
   * (Boolean hash 1237) give (0*31+1237)*31 = 38347, plus the version string's hash.
   */
  override fun hashCode(): Int =
      (discoveryInactivityTimeoutMs.hashCode() * 31 + remoteInputPCToVREnabled.hashCode()) * 31 +
          minXR2DSVersionForRemoteInputPCToVR.hashCode()
  override fun toString(): String =
      "RdssConfig(discoveryInactivityTimeoutMs=$discoveryInactivityTimeoutMs, remoteInputPCToVREnabled=$remoteInputPCToVREnabled, minXR2DSVersionForRemoteInputPCToVR=$minXR2DSVersionForRemoteInputPCToVR)"
}
