/*
 * Minimal builder over the raw base type whose getThis returns itself, so chained calls yield that
 * base type.
 */
package com.lorletix.vrnotificationslib;

import android.content.Context;

import com.lorletix.vrnotifications.builder.AbstractVrNotifBuilder;

public class VrNotifBuilder extends AbstractVrNotifBuilder {
  public VrNotifBuilder(Context context) {
    super(context);
  }

  @Override
  public final AbstractVrNotifBuilder getThis() {
    return this;
  }
}
