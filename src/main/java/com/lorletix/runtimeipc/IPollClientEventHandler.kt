/*
 * Lambda-compatible callback with no arguments, taken by ipc_SubscribeToClientEvents.
 */
package com.lorletix.runtimeipc

fun interface IPollClientEventHandler {
  fun onPollClientEvent()
}
