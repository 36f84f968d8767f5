/*
 * Mask helpers: withOption ORs an option's bit in and hasOption tests it, e.g. 0x2 hasOption
 * DISABLE_AUTO_RECONNECT is false.
 */
@file:JvmName("IPCClientOptionKt")

package com.lorletix.runtimeipc

infix fun Int.hasOption(option: IPCClientOption): Boolean {
  return (this and option.value) != 0
}

infix fun Int.withOption(option: IPCClientOption): Int {
  return this or option.value
}
