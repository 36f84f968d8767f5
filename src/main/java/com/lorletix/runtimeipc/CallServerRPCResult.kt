package com.lorletix.runtimeipc

enum class CallServerRPCResult(val value: Int) {
  ERROR_UNKNOWN_ERROR_CODE(-1),

  // Client is not initialized
  ERROR_CLIENT_NOT_INITIALIZED(-2),

  ERROR_NOT_CONNECTED(1),

  ERROR_UNKNOWN_TYPES(2),

  ERROR_CALL_FAILED(3),

  // Failure during serialization
  ERROR_SERIALIZATION_FAILED(4),

  // Failure during deserialization
  ERROR_DESERIALIZATION_FAILED(5),

  // Reflection version mismatch
  ERROR_INCOMPATIBLE_REFLECTION_VERSION(6),

  // Unexpected response type
  ERROR_UNEXPECTED_RESPONSE_TYPE(7),

  // No RPC handler registered
  ERROR_NO_RPC_HANDLER(8),

  ERROR_NO_ACCESS(9);

  companion object {
    /**
     * Any unlisted code, including 0, maps to ERROR_UNKNOWN_ERROR_CODE, so the result is never
     * null.
     */
    @JvmStatic
    fun fromValue(value: Int): CallServerRPCResult =
        values().firstOrNull { it.value == value } ?: ERROR_UNKNOWN_ERROR_CODE
  }
}
