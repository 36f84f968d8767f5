package com.facebook.quicklog;

/** The metadata providers known to a logger, by provider type id. */
public interface DataProvidersRegistry {
  int[] getAllMetadataProvidersIds();

  DataProvider<?, ?> getMetadataProviderById(int id);
}
