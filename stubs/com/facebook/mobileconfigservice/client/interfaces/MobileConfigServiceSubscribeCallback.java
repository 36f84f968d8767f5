// Stand-in for the maker's config-service client interfaces
// (com.facebook.mobileconfigservice.client.interfaces): the outcome of a subscription to the
// config service.
package com.facebook.mobileconfigservice.client.interfaces;

import java.util.List;
import javax.annotation.Nullable;

public interface MobileConfigServiceSubscribeCallback {
  void onMobileConfigServiceConnected();

  void onMobileConfigSubscribeSuccess();

  void onMobileConfigSubscribeFailure(@Nullable String errorMsg);

  void onMobileConfigServiceDied();

  void onConfigsChanged(List<String> names);
}
