package com.lorletix.mrds

// Result values that can come back for an install request, such as network failure,
// low storage or account errors.
enum class InstallResultPublic(public val errorCode: Int) {
  UNKNOWN(1),
  LOW_STORAGE(2),
  NETWORK_ERROR(4),
  DUPLICATE_REQUEST(8),
  INSTALLER_ERROR(9),
  USER_CANCELLED(10),
  AUTHORIZATION_ERROR(30),
  SUCCESS(9999);

  companion object {
    // Default to UNKNOWN result code
    fun from(findLabel: Int) = values().find { it.errorCode == findLabel } ?: UNKNOWN
  }
}
