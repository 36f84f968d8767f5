package com.lorletix.vrshell.privateipc.entity.layer

/**
 * Changing this value changes the main layer name for every entity.
 */
object LayerConstants {
  /** The name of the main layer for an entity */
  const val DEFAULT_MAIN_LAYER_NAME = "#main"
}
