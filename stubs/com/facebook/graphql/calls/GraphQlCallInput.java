// Stand-in for the maker's GraphQL call-input base class (com.facebook.graphql.calls): an ordered
// map of variable names to values.
package com.facebook.graphql.calls;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public abstract class GraphQlCallInput {
  private final Map<String, Object> mValues = new LinkedHashMap<>();

  protected final void put(String key, @Nullable Object value) {
    mValues.put(key, value);
  }

  public final Map<String, Object> getValuesCopy() {
    return new LinkedHashMap<>(mValues);
  }
}
