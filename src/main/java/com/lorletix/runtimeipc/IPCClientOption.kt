package com.lorletix.runtimeipc

/**
 * Bit flags combined into a client's option mask.
 */
enum class IPCClientOption(val value: Int) {
  /**
   * Each value is a distinct single bit, so options can be OR-ed into one Int mask without
   * overlap.
   */
  DISABLE_AUTO_RECONNECT(0x1),
  START_SERVICE_ON_RECONNECT(0x2);
}
