// Stand-in for the maker's static-analysis annotations (com.facebook.infer.annotation): markers only.
package com.facebook.infer.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullsafe {
  Mode value();

  enum Mode {
    LOCAL,
    STRICT,
    RUNTIME
  }
}
