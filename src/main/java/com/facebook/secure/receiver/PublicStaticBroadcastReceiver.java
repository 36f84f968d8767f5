/*
 * Gives each subclass instance an AnyIntentScope in the constructor, so the inherited onReceive
 * has a scope unless a subclass replaces it.
 */
package com.facebook.secure.receiver;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.secure.intent.AnyIntentScope;
import com.facebook.secure.intent.LaunchEnforcement;
import com.facebook.secure.logger.LocalReporter;

/** A manifest receiver that takes broadcasts from any app. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class PublicStaticBroadcastReceiver extends StaticBroadcastReceiverBase {
  /**
   * Static, so a single enforcement object and a single reporter serve every instance.
   */
  private static final LaunchEnforcement sDelegatingEnforcement = new LaunchEnforcement();
  private static final LocalReporter sReporter = new LocalReporter();

  protected PublicStaticBroadcastReceiver() {
    setScope(new AnyIntentScope(sDelegatingEnforcement, sReporter));
  }
}
