/*
 * Contract for a monitor whose availability polling can be started, stopped or refreshed.
 */
package com.lorletix.mrds.msft.discovery

interface AvailabilityMonitor {
  fun startPolling()
  fun stopPolling()
  fun refresh()
}
