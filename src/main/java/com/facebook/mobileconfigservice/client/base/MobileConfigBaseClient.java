package com.facebook.mobileconfigservice.client.base;

/**
 * Client of the mobile config service. Which form of the service's API a client speaks depends
 * on the service app's version; a {@link MobileConfigServiceAPIPicker} chooses it.
 */
public abstract class MobileConfigBaseClient {
  /** The forms of the service's subscribe API, oldest first. */
  public enum ServiceAPIVersion {
    UNKNOWN,
    PARAMS_MAP_ONLY,
    WITH_PROCESS_NAME_AND_PID,
    WITH_SESSION_INFO,
    WITH_ADDED_PARAMS_AND_SESSION_INFO,
    NO_BASE_PARAMS_MAP
  }

  /** Chooses the API form for the service package the client talks to. */
  public interface MobileConfigServiceAPIPicker {
    ServiceAPIVersion pickServiceAPI(String packageName);

    boolean useAIDLSubscribeCallback(String yourClientPackageForLogging);
  }
}
