package com.lorletix.rdss.api.service

/**
 * Implement to be told when RDSSNativeService has finished initializing.
 */
interface RecoverListener {
  /** This callback indicates that RDSSNativeService is initialized successfully. */
  fun onInitialized()
}
