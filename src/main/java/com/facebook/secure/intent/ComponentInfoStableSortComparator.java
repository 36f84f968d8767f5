package com.facebook.secure.intent;

import android.content.pm.ComponentInfo;
import com.facebook.infer.annotation.Nullsafe;
import java.util.Comparator;

/** Orders components by package name, then by class name, whatever order they were found in. */
@Nullsafe(Nullsafe.Mode.LOCAL)
final class ComponentInfoStableSortComparator implements Comparator<ComponentInfo> {
  @Override
  public int compare(ComponentInfo a, ComponentInfo b) {
    int byPackage = a.packageName.compareTo(b.packageName);
    return byPackage != 0 ? byPackage : a.name.compareTo(b.name);
  }
}
