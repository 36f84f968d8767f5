/*
 * Collector configuration that turns batch processing on, final so subclasses can't turn it off,
 * and inherits every other setting.
 */
package com.lorletix.messagequeue;

import com.facebook.appperf.messagequeue.history.LooperHistoryCollectorConfig;
import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class OculusLooperHistoryCollectorConfig extends LooperHistoryCollectorConfig {
  @Override
  public final boolean isEnableBatchProcessing() {
    return true;
  }

}
