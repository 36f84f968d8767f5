/*
 * A fluent contract for a stand-alone event. Each setter returns the builder so calls chain, the
 * annotate overloads cover the AnnotationType value kinds, and report() ends the chain with no
 * result.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import javax.annotation.Nullable;

/** Builds a stand-alone mark event: annotations, level and action id, then {@link #report()}. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface EventBuilder {
  boolean isSampled();

  EventBuilder setLevel(@EventLevel int level);

  EventBuilder annotate(String name, @Nullable String value);

  EventBuilder annotate(String name, int value);

  EventBuilder annotate(String name, long value);

  EventBuilder annotate(String name, double value);

  EventBuilder annotate(String name, boolean value);

  EventBuilder annotate(String name, String[] value);

  EventBuilder annotate(String name, int[] value);

  EventBuilder annotate(String name, long[] value);

  EventBuilder annotate(String name, double[] value);

  EventBuilder annotate(String name, boolean[] value);

  EventBuilder setActionId(short actionId);

  void report();
}
