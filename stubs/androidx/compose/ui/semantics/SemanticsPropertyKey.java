// Stand-in for the headset OS's build of Compose UI, whose SemanticsPropertyKey carries an
// `accessibilityExtraKey`: the name under which the platform hands a semantics value to the
// system as an accessibility extra (com.meta.gaze sets it by reflection). Stock Compose UI 1.7.6
// lacks the field; this class is Compose UI 1.7.6's own SemanticsPropertyKey with that one field
// added, and it takes the place of the library's class in the build's output.
package androidx.compose.ui.semantics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

public final class SemanticsPropertyKey<T> {
  private final String name;
  private final Function2<T, T, T> mergePolicy;
  private boolean isImportantForAccessibility;
  /** Accessibility extra name of this key; null when the key is no extra. */
  @SuppressWarnings("unused")
  private String accessibilityExtraKey;

  public static final int $stable = 8;

  @SuppressWarnings("unchecked")
  public SemanticsPropertyKey(String name, Function2<? super T, ? super T, ? extends T> mergePolicy) {
    this.name = name;
    this.mergePolicy = (Function2<T, T, T>) mergePolicy;
  }

  /** The key with the default merge policy: the parent's value, else the child's. */
  public SemanticsPropertyKey(String name) {
    this(name, (parent, child) -> parent != null ? parent : child);
  }

  public SemanticsPropertyKey(
      String name, Function2 mergePolicy, int defaults, DefaultConstructorMarker marker) {
    this(name, (defaults & 2) != 0 ? null : mergePolicy, true);
  }

  @SuppressWarnings("unchecked")
  private SemanticsPropertyKey(String name, Function2 mergePolicy, boolean orDefault) {
    this.name = name;
    this.mergePolicy =
        mergePolicy != null
            ? (Function2<T, T, T>) mergePolicy
            : (parent, child) -> parent != null ? parent : child;
  }

  public SemanticsPropertyKey(String name, boolean isImportantForAccessibility) {
    this(name);
    this.isImportantForAccessibility = isImportantForAccessibility;
  }

  public SemanticsPropertyKey(
      String name,
      boolean isImportantForAccessibility,
      Function2<? super T, ? super T, ? extends T> mergePolicy) {
    this(name, mergePolicy);
    this.isImportantForAccessibility = isImportantForAccessibility;
  }

  public final String getName() {
    return name;
  }

  public final Function2<T, T, T> getMergePolicy$ui_release() {
    return mergePolicy;
  }

  public final boolean isImportantForAccessibility$ui_release() {
    return isImportantForAccessibility;
  }

  public final T merge(T parentValue, T childValue) {
    return mergePolicy.invoke(parentValue, childValue);
  }

  public final T getValue(SemanticsPropertyReceiver thisRef, KProperty<?> property) {
    throw new UnsupportedOperationException(
        "You cannot retrieve a semantics property directly - use one of the SemanticsConfiguration.getOr* methods instead");
  }

  public final void setValue(SemanticsPropertyReceiver thisRef, KProperty<?> property, T value) {
    thisRef.set(this, value);
  }

  @Override
  public String toString() {
    return "AccessibilityKey: " + name;
  }
}
