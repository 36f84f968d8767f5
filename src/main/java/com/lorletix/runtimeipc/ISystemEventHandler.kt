/*
 * Callback interface that delivers a SystemEvent object to its implementer.
 */
package com.lorletix.runtimeipc

interface ISystemEventHandler {
  fun onSystemEvent(event: SystemEvent)
}
