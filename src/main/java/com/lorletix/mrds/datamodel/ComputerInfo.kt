/*
 * Mutable record of one computer: its identity, operating system, versions, connection details,
 * compatibility and activity status, plus two flags. Equality, hashing and the text form all read
 * the same twelve fields. Every lateinit string and enum must therefore be assigned before any of
 * those three methods is called.
 */
package com.lorletix.mrds.datamodel

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

class ComputerInfo : DataClassSuper() {
  /**
   * Reading an unassigned lateinit field throws UninitializedPropertyAccessException, including
   * indirectly through equals, hashCode or toString.
   */
  lateinit var name: String
  lateinit var id: String
  lateinit var os: String
  lateinit var osVersion: String
  lateinit var xr2dsVersion: String
  lateinit var appVersion: String
  lateinit var connectionType: String
  lateinit var connectionMedium: String
  lateinit var compatibilityStatus: CompatibilityStatus
  lateinit var status: Status
  var isRpOutdated: Boolean = false
  var skipConfirmation: Boolean = false
  /**
   * Two objects are equal only when all twelve fields match; strings compare by content and enums
   * by identity.
   */
  override fun equals(that: Any?): Boolean {
    if (this === that) return true
    if (that !is ComputerInfo) return false
    return name == that.name &&
        id == that.id &&
        os == that.os &&
        osVersion == that.osVersion &&
        xr2dsVersion == that.xr2dsVersion &&
        appVersion == that.appVersion &&
        connectionType == that.connectionType &&
        connectionMedium == that.connectionMedium &&
        compatibilityStatus == that.compatibilityStatus &&
        status == that.status &&
        isRpOutdated == that.isRpOutdated &&
        skipConfirmation == that.skipConfirmation
  }

  /**
   * Folds the same twelve fields as equals with multiplier 31, so equal objects hash alike, and
   * products wrap on Int overflow. For example, if name hashed to 1 and id to 2, the result after
   * two steps is 1*31+2 = 33.
   */
  override fun hashCode(): Int {
    var result = name.hashCode()
    result = result * 31 + id.hashCode()
    result = result * 31 + os.hashCode()
    result = result * 31 + osVersion.hashCode()
    result = result * 31 + xr2dsVersion.hashCode()
    result = result * 31 + appVersion.hashCode()
    result = result * 31 + connectionType.hashCode()
    result = result * 31 + connectionMedium.hashCode()
    result = result * 31 + compatibilityStatus.hashCode()
    result = result * 31 + status.hashCode()
    result = result * 31 + isRpOutdated.hashCode()
    result = result * 31 + skipConfirmation.hashCode()
    return result
  }

  override fun toString(): String =
      "ComputerInfo(name=$name, id=$id, os=$os, osVersion=$osVersion, xr2dsVersion=$xr2dsVersion, appVersion=$appVersion, connectionType=$connectionType, connectionMedium=$connectionMedium, compatibilityStatus=$compatibilityStatus, status=$status, isRpOutdated=$isRpOutdated, skipConfirmation=$skipConfirmation)"
}
