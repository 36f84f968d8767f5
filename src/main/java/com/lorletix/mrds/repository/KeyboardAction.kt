/*
 * Names the two keyboard actions that the interaction repository timestamps and assigns cooldowns
 * to.
 */
package com.lorletix.mrds.repository

enum class KeyboardAction {
  CONNECT,
  DECLINE
}
