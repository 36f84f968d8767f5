/*
 * Gives a window a string identifier through windowId.
 */
package com.lorletix.remotedesktop.windowmetadata

interface WindowMetadata {
  val windowId: String
}
