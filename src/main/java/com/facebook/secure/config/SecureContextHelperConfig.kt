/*
 * Supplies the intent-launching plugins and, as untyped objects, the launch-observing plugins.
 */
package com.facebook.secure.config

import com.facebook.secure.intent.plugins.IntentLaunchingPlugin

interface SecureContextHelperConfig {
  fun getIntentLaunchingPlugins(): Set<IntentLaunchingPlugin>

  fun getIntentLaunchObservingPlugins(): List<Any>
}
