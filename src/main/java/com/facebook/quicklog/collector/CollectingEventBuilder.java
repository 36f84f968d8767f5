/*
 * Records each EventBuilder call as an Operation, in call order, instead of acting on it. report()
 * then hands the whole builder, with its list, to the QplCollectorImpl it was made with. Each call
 * stores an integer code, a name and a boxed value: 0 for level, 1 for action id, and 2 through 11
 * for the annotate overloads.
 */
package com.facebook.quicklog.collector;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.EventBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Records the operations that the caller does on the event. */
@Nullsafe(Nullsafe.Mode.LOCAL)
final class CollectingEventBuilder implements EventBuilder {
  /**
   * One recorded call. The name is empty for level and action id. Array arguments are kept by
   * reference, so changing the array afterwards changes what the collector sees.
   */
  static final class Operation {
    public final @OperationType int type;
    public final String name;
    public final @Nullable Object value;

    public Operation(@OperationType int type, String name, @Nullable Object value) {
      this.type = type;
      this.name = name;
      this.value = value;
    }
  }

  /**
   * Declares no members, so it marks the int codes without limiting their values.
   */
  @interface OperationType {}

  private final QplCollectorImpl mCollector;

  final int mMarkerId;
  final int mInstanceKey;
  final String mType;
  final ArrayList<Operation> mOperations = new ArrayList<>();

  public CollectingEventBuilder(
      QplCollectorImpl collector, int markerId, int instanceKey, String type) {
    mCollector = collector;
    mMarkerId = markerId;
    mInstanceKey = instanceKey;
    mType = type;
  }

  @Override
  public final EventBuilder setLevel(int level) {
    mOperations.add(new Operation(0, "", level));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, @Nullable String value) {
    mOperations.add(new Operation(2, name, value));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, int value) {
    mOperations.add(new Operation(3, name, value));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, long value) {
    mOperations.add(new Operation(4, name, value));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, double value) {
    mOperations.add(new Operation(5, name, value));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, boolean value) {
    mOperations.add(new Operation(6, name, value));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, String[] values) {
    mOperations.add(new Operation(7, name, values));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, int[] values) {
    mOperations.add(new Operation(8, name, values));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, long[] values) {
    mOperations.add(new Operation(9, name, values));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, double[] values) {
    mOperations.add(new Operation(10, name, values));
    return this;
  }

  @Override
  public final EventBuilder annotate(String name, boolean[] values) {
    mOperations.add(new Operation(11, name, values));
    return this;
  }

  @Override
  public final EventBuilder setActionId(short actionId) {
    mOperations.add(new Operation(1, "", actionId));
    return this;
  }

  @Override
  public final void report() {
    // Passes code 14 with zero numeric arguments and an empty name. The operation list is not
    // cleared, so reporting twice sends the same operations again.
    mCollector.apply(14, 0, 0, 0, TimeUnit.MILLISECONDS, "", this);
  }

  @Override
  public final boolean isSampled() {
    // Reports every event as sampled without consulting any configuration.
    return true;
  }
}
