/*
 * Gives each flag one bit, mask 1 shl shift, and tests that bit in a packed flags integer.
 */
package com.lorletix.runtimeipc

public enum class RPCFlag(shift: Int) {
  OneWay(0),
  Count(1),
  CollectTelemetry(2),
  CollectTelemetry2(3),
  CollectTelemetry3(4),
  ReflectV2(5),
  ;

  private val mask: Int = (1 shl shift)

  public fun mask(): Int = mask

  public fun check(flags: Int): Boolean = (flags and mask) != 0
}
