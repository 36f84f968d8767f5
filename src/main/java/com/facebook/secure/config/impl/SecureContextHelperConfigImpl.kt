/*
 * Backs the config contract by reading the plugin collections from the two holder objects on every
 * call, with no copying or filtering.
 */
package com.facebook.secure.config.impl

import com.facebook.secure.config.SecureContextHelperConfig
import com.facebook.secure.intent.plugins.IntentLaunchObservingPluginHolder
import com.facebook.secure.intent.plugins.IntentLaunchingPlugin
import com.facebook.secure.intent.plugins.IntentLaunchingPluginHolder
import java.util.Collections

class SecureContextHelperConfigImpl : SecureContextHelperConfig {
  override fun getIntentLaunchingPlugins(): Set<IntentLaunchingPlugin> =
      IntentLaunchingPluginHolder.INTENT_LAUNCHING_PLUGINS

  /**
   * Wraps the list in a read-only view, so callers cannot modify the holder's list through this
   * result.
   */
  override fun getIntentLaunchObservingPlugins(): List<Any> =
      Collections.unmodifiableList(IntentLaunchObservingPluginHolder.INTENT_LAUNCH_OBSERVING_PLUGINS)
}
