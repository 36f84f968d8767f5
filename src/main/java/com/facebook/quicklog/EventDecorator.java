package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

/**
 * A decorator is identified by its name and its metadata category.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public interface EventDecorator {

  /** Indicates if the EventDecorator is currently active or not. */
  boolean isEnabled();

  /** Name of the decorator impl. */
  String decoratorName();

  /** Metadata category this decorator belongs to. */
  long metadataCategory();
}
