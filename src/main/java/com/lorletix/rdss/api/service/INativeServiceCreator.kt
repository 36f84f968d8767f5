package com.lorletix.rdss.api.service

/**
 * INativeServiceCreator provides the following functionality:
 * 1) partially destroy the service
 * 2) recover the service
 */
interface INativeServiceCreator {
  /**
   * recover the native service
   */
  fun recover(listener: RecoverListener)

  /**
   * partially destroy the native service
   */
  fun partialDestroy()
}
