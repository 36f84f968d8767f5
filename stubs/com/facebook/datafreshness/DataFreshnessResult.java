// Stand-in for the maker's data-freshness result (com.facebook.datafreshness): where a GraphQL
// result came from.
package com.facebook.datafreshness;

public enum DataFreshnessResult {
  FROM_SERVER,
  FROM_CACHE_UP_TO_DATE,
  FROM_CACHE_STALE,
  NO_DATA,
}
