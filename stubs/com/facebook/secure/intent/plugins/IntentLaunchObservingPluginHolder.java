// Stand-in for the maker's intent-scope plugin API (com.facebook.secure.intent.plugins): the
// plugins that watch launches; none are installed here.
package com.facebook.secure.intent.plugins;

import java.util.Collections;
import java.util.List;

public final class IntentLaunchObservingPluginHolder {
  public static final List<Object> INTENT_LAUNCH_OBSERVING_PLUGINS = Collections.emptyList();

  private IntentLaunchObservingPluginHolder() {}
}
