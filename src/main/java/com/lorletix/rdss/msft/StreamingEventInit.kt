package com.lorletix.rdss.msft

/** Shared state applied to every logged [StreamingEvent]. */
object StreamingEventInit {
  /**
   * Null until assigned; while it is null, events omit the build flavor.
   */
  var appBuildFlavor: String? = null
}
