// Stand-in for the maker's config-service client interfaces
// (com.facebook.mobileconfigservice.client.interfaces): told when a config changes.
package com.facebook.mobileconfigservice.client.interfaces;

public interface IMobileConfigChangeListener {
  void onConfigChanged(String name);
}
